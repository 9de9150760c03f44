/*
 * Checks the farm drone's work on one crop square at (5, 0, 6): harvesting and replanting,
 * planting from storage, going back when storage is full, and staying idle when mobGriefing is
 * off. The constructor puts f_50093_ under the crop, places a fuelled farm drone and binds the
 * tablet. It then sets the work center on that block and uses the tablet twice, which leaves the
 * drone in FARM mode. Each test then sets up the crop or the storage and runs the game for some
 * ticks.
 */
package com.beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class FarmTest {
    private final Game game = new Game();
    private final BlockPos crop = new BlockPos(5, 0, 6);
    private final DroneEntity drone;

    FarmTest() {
        game.level.m_7731_(crop.m_7495_(), Blocks.f_50093_.m_49966_(), 3);
        drone = game.place(new ItemStack(ModItems.FARM_DRONE.get()));
        drone.setFuelTicks(10000);
        game.click(drone, ModItems.CONTROL_TABLET.get());
        game.player.useOn(crop.m_7495_(), Direction.UP, InteractionHand.MAIN_HAND);
        game.player.use(InteractionHand.MAIN_HAND);
        game.player.use(InteractionHand.MAIN_HAND);
    }

    /**
     * Adds up the counts of every slot that holds the item, so split stacks are counted together.
     */
    private int count(SimpleContainer storage, Item item) {
        int total = 0;
        for (int i = 0; i < storage.m_6643_(); i++) if (storage.m_8020_(i).m_150930_(item)) total += storage.m_8020_(i).m_41613_();
        return total;
    }

    @Test
    void harvestsARipeCropIntoStorageAndReplantsIt() {
        assertEquals(DroneMode.FARM, drone.getMode());
        // m_52289_ with 7 makes the f_50092_ crop ripe. Afterwards it is back at age 0, storage
        // holds one WHEAT and at most three f_42404_, and more than 8 fuel ticks were spent.
        game.level.m_7731_(crop, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        game.ticks(200);
        assertEquals(new BlockState(Blocks.f_50092_, 0), game.level.m_8055_(crop));
        SimpleContainer storage = game.storage(drone);
        assertEquals(1, count(storage, Items.WHEAT));
        assertTrue(count(storage, Items.f_42404_) <= 3);
        assertTrue(drone.getFuelTicks() < 10000 - 8);
    }

    @Test
    void plantsSeedsFromStorageOnBareFarmland() {
        // Three f_42733_ in slot 4 become one planted f_50444_ at age 0, with two left in storage.
        game.storage(drone).m_6836_(4, new ItemStack(Items.f_42733_, 3));
        game.ticks(200);
        assertEquals(new BlockState(Blocks.f_50444_, 0), game.level.m_8055_(crop));
        assertEquals(2, count(game.storage(drone), Items.f_42733_));
    }

    @Test
    void fullStorageSendsTheDroneBack() {
        SimpleContainer storage = game.storage(drone);
        // Filling every slot with 64 wheat leaves no room, so within ten ticks the drone warns and
        // switches to RETURN.
        for (int i = 0; i < storage.m_6643_(); i++) storage.m_6836_(i, new ItemStack(Items.WHEAT, 64));
        game.ticks(10);
        assertEquals("Drone storage is full, returning", game.lastMessage());
        assertEquals(DroneMode.RETURN, drone.getMode());
    }

    @Test
    void withoutMobGriefingItOnlyHovers() {
        // With mobGriefing off, the ripe crop stays at age 7 and nothing reaches storage.
        game.level.mobGriefing = false;
        game.level.m_7731_(crop, ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        game.ticks(200);
        assertEquals(new BlockState(Blocks.f_50092_, 7), game.level.m_8055_(crop));
        assertTrue(game.storage(drone).m_7983_());
    }
}
