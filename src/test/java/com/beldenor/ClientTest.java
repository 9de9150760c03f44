/*
 * Drives the client side of the drone through Game: key presses while a tablet is held, the
 * buffers the renderer fills, the baked model's pose and the smoke that a fuelled drone gives off
 * on its own level. Each test starts from a fresh Game. boundDrone gives a placed combat drone
 * with 9600 ticks of fuel, with the player's tablet bound to it. A key press only takes effect
 * during the tick that press runs, so each assertion comes after press rather than after pressKey.
 */
package com.beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldenor.client.ClientModEvents;
import com.beldenor.client.DroneModel;
import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.registry.ModEntities;
import com.beldenor.registry.ModItems;

import java.util.List;
import java.util.NoSuchElementException;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest {
    private final Game game = new Game();

    /**
     * 9600 is half of the 19200-tick tank that ItemUseTest fills, which is why the first test
     * reads "fuel 50%". game.click leaves the bound tablet in the player's main hand.
     */
    private DroneEntity boundDrone() {
        DroneEntity drone = game.place(new ItemStack(ModItems.COMBAT_DRONE.get()));
        drone.setFuelTicks(9600);
        game.click(drone, ModItems.CONTROL_TABLET.get());
        return drone;
    }

    /**
     * The key is only acted on in the next tick, so press always ticks once after pressKey.
     */
    private void press(int key) {
        game.minecraft.pressKey(key);
        game.ticks(1);
    }

    @Test
    void keysHoldingTheTabletSendTheirActions() {
        DroneEntity drone = boundDrone();
        // A placed drone starts in HOLD, so one M press moves it on to FOLLOW.
        press(GLFW.GLFW_KEY_M);
        assertEquals(DroneMode.FOLLOW, drone.getMode());
        assertEquals("Mode: Follow, fuel 50%", game.lastMessage());
        // The stack from m_21205_ moves to the off hand and the main hand gets f_41583_; V and R
        // must still reach the drone after this swap.
        game.player.setItemInHand(InteractionHand.OFF_HAND, game.player.m_21205_());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        press(GLFW.GLFW_KEY_V);
        assertTrue(drone.isFlashlightOn());
        press(GLFW.GLFW_KEY_R);
        assertEquals(DroneMode.RETURN, drone.getMode());
        assertEquals("Drone recalled", game.lastMessage());
    }

    @Test
    void pressesWithAScreenOpenOrWithoutATabletAreDropped() {
        DroneEntity drone = boundDrone();
        ItemStack tablet = game.player.m_21205_();
        game.player.setItemInHand(InteractionHand.OFF_HAND, tablet);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // This opens the drone's storage the way Game.storage does, but it leaves f_91080_ set, so
        // the M press below happens while it is set.
        game.player.interactOn(drone, InteractionHand.MAIN_HAND);
        press(GLFW.GLFW_KEY_M);
        // Clearing f_91080_ and ticking shows whether the earlier M press was kept for later or
        // dropped.
        game.minecraft.f_91080_ = null;
        game.ticks(1);
        // With the off hand emptied as well, no tablet is held for this M press.
        game.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        press(GLFW.GLFW_KEY_M);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, tablet);
        // Putting the tablet back and ticking must not replay either press, so the mode is still
        // HOLD.
        game.ticks(1);
        assertEquals(DroneMode.HOLD, drone.getMode());

        // A fresh tablet from game.hold is bound to nothing, so M reports that no bound drone was
        // found.
        game.hold(ModItems.CONTROL_TABLET.get(), 1);
        press(GLFW.GLFW_KEY_M);
        assertEquals("No bound drone found", game.lastMessage());
    }

    /**
     * Each call builds a new BufferSource, so its buffer map holds only what this one render drew.
     */
    private MultiBufferSource.BufferSource render(DroneEntity drone) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        game.minecraft.render(drone, buffers);
        return buffers;
    }

    @Test
    void aCombatDroneIsDrawnWithItsPartsTextureAndLampOnlyWhenLit() {
        DroneEntity drone = boundDrone();
        MultiBufferSource.BufferSource buffers = render(drone);
        // Unlit, the combat drone uses a single render type, and its parts include the gun,
        // dynamite and rotors but none of blade_left, seed_hopper, cargo or scout_sensor.
        assertEquals(1, buffers.buffers.size());
        RenderType body = buffers.buffers.keySet().iterator().next();
        assertEquals("beldenor:textures/entity/combat_drone.png", body.texture().toString());
        List<String> parts = buffers.buffers.get(body).parts;
        assertTrue(parts.containsAll(List.of("gun", "dynamite_left", "dynamite_right", "rotor_fl")));
        assertFalse(parts.contains("blade_left") || parts.contains("seed_hopper") || parts.contains("cargo") || parts.contains("scout_sensor"));

        // Lighting the drone adds a second render type named "eyes" with the lamp texture. With
        // fuel at 0, the same lit drone is back to one buffer, so the lamp also needs fuel.
        drone.setFlashlight(true);
        assertEquals("beldenor:textures/entity/drone_lamp.png", render(drone).buffers.keySet().stream().filter(t -> t.name().equals("eyes")).findFirst().orElseThrow().texture().toString());
        drone.setFuelTicks(0);
        assertEquals(1, render(drone).buffers.size());
    }

    @Test
    void theModelSpinsRotorsOnlyWithFuelAndSweepsBladesOnlyWhenFarming() {
        // Bakes the registered DRONE_LAYER. The parts the test checks sit under the child "root",
        // and the assertions read their pose fields after each m_6973_ call.
        ModelPart baked = game.minecraft.layers.get(ClientModEvents.DRONE_LAYER).bakeRoot();
        DroneModel model = new DroneModel(baked);
        ModelPart root = baked.m_171324_("root");
        DroneEntity drone = game.place(new ItemStack(ModItems.FARM_DRONE.get()));
        // No fuel has been set, so rotor_fl stays at 0 even with 10 passed as the fourth argument.
        model.m_6973_(drone, 0, 0, 10, 0, 0);
        assertEquals(0.0F, root.m_171324_("rotor_fl").f_104204_);
        assertTrue(root.m_171324_("seed_hopper").f_104207_);
        assertFalse(root.m_171324_("gun").f_104207_);
        // With fuel, the same call leaves rotor_fl at 13, while blade_left only moves once the
        // mode is FARM.
        drone.setFuelTicks(5000);
        model.m_6973_(drone, 0, 0, 10, 0, 0);
        assertEquals(13.0F, root.m_171324_("rotor_fl").f_104204_, 0.01F);
        assertEquals(0.0F, root.m_171324_("blade_left").f_104204_);
        drone.setMode(DroneMode.FARM);
        model.m_6973_(drone, 0, 0, 10, 0, 0);
        assertTrue(root.m_171324_("blade_left").f_104204_ < 0);

        // A layer that holds only an empty "root" child makes the DroneModel constructor throw
        // NoSuchElementException, so the model needs its named parts in the layer.
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0, 0, 0));
        assertThrows(NoSuchElementException.class, () -> new DroneModel(LayerDefinition.m_171565_(mesh, 64, 64).bakeRoot()));
    }

    @Test
    void aFuelledDroneOnTheClientPuffsSmoke() {
        Level client = new Level(true);
        DroneEntity drone = ModEntities.DRONE.get().m_20615_(client);
        // At 9000 ticks of fuel, ten level ticks give two f_123762_ particles, one per five ticks.
        drone.setFuelTicks(9000);
        client.m_7967_(drone);
        for (int i = 0; i < 10; i++) client.tick();
        assertEquals(List.of(ParticleTypes.f_123762_, ParticleTypes.f_123762_), client.particles);
        // At 100 ticks of fuel, the next puff, five ticks later, is f_123755_ instead.
        drone.setFuelTicks(100);
        for (int i = 0; i < 5; i++) client.tick();
        assertEquals(ParticleTypes.f_123755_, client.particles.get(2));
        // With an empty tank, ten more ticks add nothing, so the list stays at three.
        drone.setFuelTicks(0);
        for (int i = 0; i < 10; i++) client.tick();
        assertEquals(3, client.particles.size());
    }
}
