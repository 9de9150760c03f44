/*
 * Checks that drone state survives being saved to a tag and read back. Every set field and storage
 * slot must come back unchanged. An old save format and out-of-range ids must load as fixed
 * fallbacks. A drone that falls lands unhurt, and when destroyed it drops its storage and its own
 * item. JUnit makes a new instance for each test, so each test gets a fresh Game, and load reads a
 * tag into a new drone created in that game's level.
 */
package com.beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.entity.DroneType;
import com.beldenor.registry.ModEntities;
import com.beldenor.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class SaveTest {
    private final Game game = new Game();

    /**
     * Creates a new drone in the test's level from the registered drone type, then reads the tag
     * into it, so each field the assertions check comes only from the tag.
     */
    private DroneEntity load(CompoundTag tag) {
        DroneEntity drone = ModEntities.DRONE.get().m_20615_(game.level);
        drone.load(tag);
        return drone;
    }

    @Test
    void aDroneSurvivesSaveAndLoadUnchanged() {
        // Gives each saved field a value that differs from the default, so a field the save drops
        // shows up as a difference in the round trip.
        DroneEntity drone = game.place(new ItemStack(ModItems.COMBAT_DRONE.get()));
        drone.setFuelTicks(12345);
        drone.setMode(DroneMode.PATROL);
        drone.setFlashlight(true);
        drone.setWorkCenter(new BlockPos(3, -1, 7));
        drone.setMarkedTarget(game.monster(4, 0, 4).m_20148_());
        drone.m_6593_(Component.m_237113_("Rex"));
        drone.hurt(new DamageSource("generic"), 2.0F);
        SimpleContainer storage = game.storage(drone);
        storage.m_6836_(0, new ItemStack(ModItems.BOLT_AMMO.get(), 5));
        ItemStack named = new ItemStack(Items.f_42200_);
        named.m_41714_(Component.m_237113_("Spare"));
        // A far slot holding a renamed stack checks that slot indices and item names survive, not
        // only the count in slot 0.
        storage.m_6836_(26, named);
        CompoundTag saved = drone.save(new CompoundTag());

        DroneEntity copy = load(saved);
        // Saving the copy must give a tag equal to the first one, key for key and value for value,
        // so a field that load skips or changes fails here even when no assertion below names it.
        assertEquals(saved, copy.save(new CompoundTag()));
        assertEquals(DroneType.COMBAT, copy.getDroneType());
        assertEquals(12345, copy.getFuelTicks());
        // 40 is the health the copy must show after the 2-point hit above.
        assertEquals(40.0F, copy.m_21223_());
        assertTrue(copy.isOwnedBy(game.player));
        assertEquals(drone.m_20148_(), copy.m_20148_());
        SimpleContainer copied = game.storage(copy);
        assertEquals(5, copied.m_8020_(0).m_41613_());
        assertEquals("Spare", copied.m_8020_(26).m_41786_().getString());
    }

    @Test
    void anOldBatterySaveAndBadIdsLoadAsTheyFallBack() {
        CompoundTag old = new CompoundTag();
        // Type 9 and mode -1 must fall back to SCOUT and HOLD. A tag with Battery and no FuelTicks
        // must still give a fuel value, 8000 for a Battery of 14000.
        old.m_128405_("DroneType", 9);
        old.m_128405_("Mode", -1);
        old.m_128405_("Battery", 14000);
        DroneEntity drone = load(old);
        assertEquals(DroneType.SCOUT, drone.getDroneType());
        assertEquals(DroneMode.HOLD, drone.getMode());
        assertEquals(8000, drone.getFuelTicks());
    }

    @Test
    void aDestroyedDroneDropsItsStorageAndItsSpawnerButTakesNoFallDamage() {
        DroneEntity drone = game.place(new ItemStack(ModItems.FARM_DRONE.get()));
        // Starts the drone at y 12 so that within 60 ticks it must come down to y 0. A health of
        // 32 afterwards shows the fall did no damage.
        drone.m_6021_(0.5, 12, 3.5);
        game.ticks(60);
        assertEquals(0.0, drone.m_20186_(), 0.01);
        assertEquals(32.0F, drone.m_21223_());

        game.storage(drone).m_6836_(3, new ItemStack(Items.f_42404_, 7));
        // 100 damage is far beyond the 32 health left, so the drone dies and must be removed from
        // the level.
        drone.hurt(new DamageSource("generic"), 100.0F);
        assertFalse(game.level.entities.contains(drone));
        // Drops are read in level order: the stack from the one filled storage slot comes first,
        // then the drone's own item, and the assertions depend on that order.
        List<ItemStack> drops = game.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).item).toList();
        assertEquals(2, drops.size());
        assertEquals("7 minecraft:wheat_seeds", drops.get(0).toString());
        assertEquals("1 beldenor:farm_drone", drops.get(1).toString());
        assertFalse(drops.get(1).m_41782_());
    }
}
