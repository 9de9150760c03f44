/*
 * Checks how drones move and spend fuel on a server world: following, burn rates, refuelling from
 * storage, low and empty tanks, the flashlight effect, patrols and teleports. scout places a scout
 * drone at (0.5, 0.7, 3.5) with a given fuel and mode. Each test then moves the player or changes
 * the world and counts ticks.
 */
package com.beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class FlightTest {
    private final Game game = new Game();

    private DroneEntity scout(int fuel, DroneMode mode) {
        DroneEntity drone = game.place(new ItemStack(ModItems.SCOUT_DRONE.get()));
        drone.setFuelTicks(fuel);
        drone.setMode(mode);
        return drone;
    }

    private double distanceToPlayer(DroneEntity drone) { return drone.m_20270_(game.player); }

    @Test
    void followingDroneKeepsUpWithItsOwner() {
        DroneEntity drone = scout(12000, DroneMode.FOLLOW);
        // The player walks 0.15 blocks east per tick for 100 ticks, 15 blocks in all. After 40
        // more ticks, the drone must be within 4.5 blocks of him and above y 1.
        for (int i = 0; i < 100; i++) {
            game.player.m_6021_(game.player.m_20185_() + 0.15, 0, game.player.m_20189_());
            game.ticks(1);
        }
        game.ticks(40);
        assertTrue(distanceToPlayer(drone) < 4.5, "drone at " + drone.m_20182_());
        assertTrue(drone.m_20186_() > 1.0);
    }

    @Test
    void fuelBurnsByModeMotionAndLight() {
        DroneEntity drone = scout(10000, DroneMode.HOLD);
        game.ticks(40);
        // In HOLD, 40 ticks burn 10, one per four ticks. The lit flashlight adds 2 more per 40
        // ticks, for 22 so far. FOLLOW burns one per tick, 40 in 40.
        assertEquals(10000 - 10, drone.getFuelTicks());
        drone.setFlashlight(true);
        game.ticks(40);
        assertEquals(10000 - 10 - 12, drone.getFuelTicks());
        drone.setFlashlight(false);
        drone.setMode(DroneMode.FOLLOW);
        game.ticks(40);
        assertEquals(10000 - 22 - 40, drone.getFuelTicks());
    }

    @Test
    void lowTankRefuelsFromStorageWithWhatFits() {
        DroneEntity drone = scout(2000, DroneMode.HOLD);
        SimpleContainer storage = game.storage(drone);
        // 2000 counts as low. Over 20 ticks in HOLD, 5 are burnt and one of the two f_42413_ in
        // slot 1 adds 1600, while the f_42200_ in slot 0 is left alone.
        storage.m_6836_(0, new ItemStack(Items.f_42200_));
        storage.m_6836_(1, new ItemStack(Items.f_42413_, 2));
        game.ticks(20);
        assertEquals(2000 - 5 + 1600, drone.getFuelTicks());
        assertEquals(1, storage.m_8020_(1).m_41613_());
        assertEquals(1, storage.m_8020_(0).m_41613_());
        // At 3595 the tank is no longer low, so another 20 ticks take nothing from slot 1.
        game.ticks(20);
        assertEquals(1, storage.m_8020_(1).m_41613_());
    }

    @Test
    void lowFuelSendsTheDroneBackAndWarnsOnce() {
        // 1900 is low, so within 30 ticks the drone turns to RETURN and sends the warning only
        // once. 200 more ticks bring it back within 2.4 blocks of the player at x 20, in HOLD.
        DroneEntity drone = scout(1900, DroneMode.FOLLOW);
        game.player.m_6021_(20, 0, 0.5);
        game.ticks(30);
        assertEquals(DroneMode.RETURN, drone.getMode());
        assertEquals(1, game.player.messages.stream().filter(m -> m.getString().equals("Drone fuel is low, returning")).count());
        game.ticks(200);
        assertEquals(DroneMode.HOLD, drone.getMode());
        assertTrue(distanceToPlayer(drone) < 2.4);
    }

    @Test
    void emptyTankDropsTheDroneIntoHoldWithTheLightOff() {
        // FOLLOW burns one fuel tick per tick, so the 30 are gone early in the 80 ticks. The drone
        // then rests in HOLD with the light off, having dropped from y 6 to the ground at 0.
        DroneEntity drone = scout(30, DroneMode.FOLLOW);
        drone.setFlashlight(true);
        drone.m_6021_(0.5, 6, 3.5);
        game.ticks(80);
        assertEquals(0, drone.getFuelTicks());
        assertEquals(DroneMode.HOLD, drone.getMode());
        assertFalse(drone.isFlashlightOn());
        assertEquals(0.0, drone.m_20186_(), 0.01);
    }

    @Test
    void flashlightGivesTheNearOwnerNightVision() {
        DroneEntity drone = scout(10000, DroneMode.HOLD);
        // A lit drone near its owner puts f_19611_ into the player's effects within 100 ticks.
        drone.setFlashlight(true);
        game.ticks(100);
        assertTrue(game.player.effects.containsKey(MobEffects.f_19611_));
    }

    @Test
    void patrolCirclesTheWorkCenter() {
        DroneEntity drone = scout(12000, DroneMode.PATROL);
        // After 150 ticks of settling, the farthest distance from (12.5, 3, 12.5) must lie between
        // 5 and 11, and the drone must have left its start at (0.5, 0.7, 3.5).
        drone.setWorkCenter(new BlockPos(12, 0, 12));
        double far = 0;
        for (int i = 0; i < 400; i++) {
            game.ticks(1);
            if (i > 150) far = Math.max(far, drone.m_20182_().m_82554_(new Vec3(12.5, 3, 12.5)));
        }
        assertTrue(far > 5 && far < 11, "farthest from the center: " + far);
        assertTrue(drone.m_20182_().m_82554_(new Vec3(0.5, 0.7, 3.5)) > 5);
    }

    @Test
    void aCagedDroneIsTeleportedBesideItsOwner() {
        // The player stands at z -10, and the drone at z 3.5 is boxed in by stone: walls at x -2,
        // x 3, z 1 and z 6, with a roof at y 2.
        game.player.m_6021_(0.5, 0, -10);
        DroneEntity drone = scout(12000, DroneMode.FOLLOW);
        for (int x = -2; x <= 3; x++) for (int y = 0; y <= 2; y++) for (int z = 1; z <= 6; z++) {
            if (y == 2 || x == -2 || x == 3 || z == 1 || z == 6) game.level.m_7731_(new BlockPos(x, y, z), Blocks.STONE.m_49966_(), 3);
        }
        game.ticks(60);
        // After 60 ticks it is still inside the box (z above 1). Within 100 more ticks it must
        // have been teleported to within 6 blocks of the player.
        assertTrue(drone.m_20189_() > 1, "not yet out: " + drone.m_20182_());
        game.ticks(100);
        assertTrue(distanceToPlayer(drone) < 6, "drone at " + drone.m_20182_());
    }

    @Test
    void aFarOwnerGetsTheDroneTeleportedBehindHim() {
        DroneEntity drone = scout(12000, DroneMode.FOLLOW);
        game.player.m_146922_(90); // facing west, so behind him is east
        // The player jumps to x 60, far from the drone. Within ten ticks the drone must be within
        // 6 blocks of him and past x 62, east of him.
        game.player.m_6021_(60, 0, 0.5);
        for (int i = 0; i < 10 && distanceToPlayer(drone) > 6; i++) game.ticks(1);
        assertTrue(distanceToPlayer(drone) < 6 && drone.m_20185_() > 62, "drone at " + drone.m_20182_());

        // Removing the player from the level leaves the FOLLOW drone with no owner in the world,
        // and it falls back to HOLD within 10 ticks.
        game.level.entities.remove(game.player);
        game.ticks(10);
        assertEquals(DroneMode.HOLD, drone.getMode());
    }
}
