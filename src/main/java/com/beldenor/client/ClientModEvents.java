/*
 * Registers client-only resources on the mod event bus. These are the three key mappings that
 * ClientForgeEvents polls each tick, the drone model layer built by DroneModel.createBodyLayer,
 * and DroneRenderer as the renderer for the drone entity type.
 */
package com.beldenor.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.beldenor.BeldeNor;
import com.beldenor.registry.ModEntities;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = BeldeNor.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    /**
     * Layer identified by the mod id with path drone and layer name main; registerLayers binds it
     * to DroneModel.createBodyLayer.
     */
    public static final ModelLayerLocation DRONE_LAYER =
            new ModelLayerLocation(new ResourceLocation(BeldeNor.MODID, "drone"), "main");

    /**
     * Default keys are M, V and R, all under the key.categories.beldenor category, with the
     * key.beldenor strings as translation keys.
     */
    public static final KeyMapping CYCLE_MODE = new KeyMapping(
            "key.beldenor.cycle_mode",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M,
            "key.categories.beldenor"
    );
    public static final KeyMapping TOGGLE_LIGHT = new KeyMapping(
            "key.beldenor.toggle_light",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.beldenor"
    );
    public static final KeyMapping RECALL = new KeyMapping(
            "key.beldenor.recall",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.beldenor"
    );

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(CYCLE_MODE);
        event.register(TOGGLE_LIGHT);
        event.register(RECALL);
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(DRONE_LAYER, DroneModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // ModEntities.DRONE.get() is read inside the event, by which time the entity type registry
        // object is filled.
        event.registerEntityRenderer(ModEntities.DRONE.get(), DroneRenderer::new);
    }

    private ClientModEvents() {
    }
}
