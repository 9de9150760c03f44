/*
 * Checks the item uses the player sees: placing a drone from a spawner stack with stored data, the
 * spawner tooltip, refuelling and repairing by hand, and picking the drone back up. It also checks
 * the storage menu and the tablet's bind, mark, work-center, mode and flashlight actions. spawner
 * builds a combat drone spawner with at most one stored value, and tooltip turns an item's tooltip
 * into plain strings. Most tests place a drone with Game.place, then act on it as the owner or as
 * a second ServerPlayer.
 */
package com.beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.entity.DroneType;
import com.beldenor.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ItemUseTest {
    private final Game game = new Game();
    private final InteractionHand hand = InteractionHand.MAIN_HAND;

    /**
     * With key null, the stack is a plain spawner and value is ignored; otherwise value is written
     * under key through m_41784_.
     */
    private ItemStack spawner(String key, float value) {
        ItemStack stack = new ItemStack(ModItems.COMBAT_DRONE.get());
        if (key != null) stack.m_41784_().m_128350_(key, value);
        return stack;
    }

    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().m_7373_(stack, game.level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void placingADroneKeepsWhatTheStackStored() {
        // A spawner carrying health, fuel and a name is placed on the block at (0, -1, 3). The
        // drone stands at (0.5, 0.7, 3.5), owned by the player, starts in HOLD with all three
        // values, and the single item is used up.
        ItemStack stack = spawner("StoredHealth", 30.0F);
        stack.m_41784_().m_128405_("StoredFuelTicks", 5000);
        stack.m_41714_(Component.m_237113_("Rex"));
        DroneEntity drone = game.place(stack);

        assertEquals("(0.50, 0.70, 3.50)", drone.m_20182_().toString());
        assertTrue(drone.isOwnedBy(game.player));
        assertEquals(DroneType.COMBAT, drone.getDroneType());
        assertEquals(DroneMode.HOLD, drone.getMode());
        assertEquals(5000, drone.getFuelTicks());
        assertEquals(30.0F, drone.m_21223_());
        assertEquals("Rex", drone.m_5446_().getString());
        assertTrue(stack.m_41619_());
    }

    @Test
    void placingRulesForFuelHealthCreativeAndRoom() {
        // StoredBattery is turned into fuel: 12000 becomes 9600, and 99999 is capped at the
        // 19200-tick tank. With no stored value, the tank starts empty and health is 42.
        assertEquals(9600, game.place(spawner("StoredBattery", 12000)).getFuelTicks());
        assertEquals(19200, game.place(spawner("StoredBattery", 99999)).getFuelTicks());
        assertEquals(0, game.place(spawner(null, 0)).getFuelTicks());
        assertEquals(42.0F, game.place(spawner(null, 0)).m_21223_());
        // StoredHealth is clamped: NaN falls back to 42, -5 rises to 1 and 500 drops to 42.
        assertEquals(42.0F, game.place(spawner("StoredHealth", Float.NaN)).m_21223_());
        assertEquals(1.0F, game.place(spawner("StoredHealth", -5)).m_21223_());
        assertEquals(42.0F, game.place(spawner("StoredHealth", 500)).m_21223_());

        // With f_35937_ set on the player's m_150110_, placing leaves the stack count at 1.
        game.player.m_150110_().f_35937_ = true;
        ItemStack creative = spawner(null, 0);
        game.place(creative);
        assertEquals(1, creative.m_41613_());

        // Earlier drones are cleared so the check below sees only this attempt. Stone at (0, 1, 3)
        // fills the space above the target block, so placing fails with a message and adds no
        // drone.
        game.level.entities.removeIf(e -> e instanceof DroneEntity);
        game.level.m_7731_(new BlockPos(0, 1, 3), Blocks.STONE.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, game.player.useOn(new BlockPos(0, -1, 3), Direction.UP, hand));
        assertEquals("Not enough room to place the drone here", game.lastMessage());
        assertFalse(game.level.entities.stream().anyMatch(e -> e instanceof DroneEntity));
    }

    @Test
    void spawnerTooltipShowsStoredFuel() {
        ItemStack stack = spawner(null, 0);
        // The third line reports the tank: empty with no data, a battery note when only
        // StoredBattery is present, and a percent of 19200 once StoredFuelTicks exists, even
        // beside StoredBattery. For example, 9600 gives 50%.
        assertEquals(List.of("Armoured drone that shoots bolts and throws dynamite", "Runs on coal, charcoal or coal blocks", "Fuel tank empty"), tooltip(stack));
        stack.m_41784_().m_128405_("StoredBattery", 100);
        assertEquals("Old battery charge becomes fuel when placed", tooltip(stack).get(2));
        stack.m_41784_().m_128405_("StoredFuelTicks", 9600);
        assertEquals("Stored fuel: 50%", tooltip(stack).get(2));
    }

    @Test
    void fuelGoesInOnlyWhereItFits() {
        DroneEntity drone = game.place(spawner(null, 0));
        // One f_42413_ adds 1600 ticks, and only one of the two is taken; 1600 of 19200 is 8.3%,
        // shown as 8%.
        ItemStack coal = game.hold(Items.f_42413_, 2);
        assertEquals(InteractionResult.CONSUME, game.player.interactOn(drone, hand));
        assertEquals("Refuelled: 8%", game.lastMessage());
        assertEquals(1600, drone.getFuelTicks());
        assertEquals(1, coal.m_41613_());

        // At 18200, another 1600 would go past 19200, so the item is refused; at 19200 the tank is
        // full. Both cases leave the count at 1.
        drone.setFuelTicks(19200 - 1000);
        game.player.interactOn(drone, hand);
        assertEquals("Not enough room in the tank for that fuel", game.lastMessage());
        drone.setFuelTicks(19200);
        game.player.interactOn(drone, hand);
        assertEquals("The fuel tank is full", game.lastMessage());
        assertEquals(1, coal.m_41613_());
    }

    @Test
    void repairKitHealsTwelveUntilFull() {
        DroneEntity drone = game.place(spawner(null, 0));
        // 42 minus 20 leaves 22, and one kit brings it to 34 and is used up. The second kit stops
        // at 42, so the third finds nothing to repair.
        drone.hurt(new DamageSource("generic"), 20.0F);
        game.click(drone, ModItems.REPAIR_KIT.get());
        assertEquals(34.0F, drone.m_21223_());
        assertTrue(game.player.m_21205_().m_41619_());
        game.click(drone, ModItems.REPAIR_KIT.get());
        game.click(drone, ModItems.REPAIR_KIT.get());
        assertEquals("The drone is not damaged", game.lastMessage());
        assertEquals(42.0F, drone.m_21223_());
    }

    @Test
    void sneakingWithAnEmptyHandPicksTheDroneUp() {
        ItemStack stack = spawner(null, 0);
        stack.m_41714_(Component.m_237113_("Rex"));
        DroneEntity drone = game.place(stack);
        // Sneaking with an empty hand picks the drone up only when its storage is empty; with one
        // item inside, the drone stays alive.
        drone.setFuelTicks(800);
        game.storage(drone).m_6836_(0, new ItemStack(Items.f_42413_));
        game.player.setShiftKeyDown(true);
        game.player.interactOn(drone, hand);
        assertEquals("Empty the drone's storage before picking it up", game.lastMessage());
        assertTrue(drone.m_6084_());

        // After m_6211_ on the storage, the same sneaking click removes the drone and puts a
        // spawner in inventory slot 0 that keeps the fuel, health and name.
        game.storage(drone).m_6211_();
        game.player.interactOn(drone, hand);
        assertTrue(drone.m_213877_());
        ItemStack picked = game.player.m_150109_().m_8020_(0);
        assertSame(ModItems.COMBAT_DRONE.get(), picked.getItem());
        assertEquals(800, picked.m_41783_().m_128451_("StoredFuelTicks"));
        assertEquals(42.0F, picked.m_41783_().m_128457_("StoredHealth"));
        assertEquals("Rex", picked.m_41786_().getString());
    }

    @Test
    void storageOpensForTheOwnerAndStaysValidWithinEightBlocks() {
        // An empty-hand click by the owner opens a three-row, 27-slot menu titled Drone Storage.
        // It is valid at first, but no longer once the player is 8.5 blocks away at z 12.
        DroneEntity drone = game.place(spawner(null, 0));
        game.player.interactOn(drone, hand);
        ChestMenu menu = (ChestMenu) game.player.containerMenu;
        assertEquals(3, menu.rows);
        assertEquals(27, menu.container.m_6643_());
        assertEquals("Drone Storage", game.player.menuTitle.getString());
        assertTrue(menu.stillValid(game.player));
        game.player.m_6021_(0.5, 0, 12.0);
        assertFalse(menu.stillValid(game.player));

        // A second player's fuel click gets PASS: no menu opens, no fuel goes in, and the owner's
        // menu is not valid for him.
        ServerPlayer other = new ServerPlayer(game.level);
        game.level.m_7967_(other);
        other.setItemInHand(hand, new ItemStack(Items.f_42413_));
        assertEquals(InteractionResult.PASS, other.interactOn(drone, hand));
        assertNull(other.containerMenu);
        assertEquals(0, drone.getFuelTicks());
        assertFalse(menu.stillValid(other));
    }

    @Test
    void tabletBindsMarksSetsTheWorkCenterCyclesAndLights() {
        // The drone starts with 9600 ticks, so the mode message below reads 50%. A tablet click on
        // one's own drone binds it.
        DroneEntity drone = game.place(spawner("StoredFuelTicks", 9600));
        ItemStack tablet = game.hold(ModItems.CONTROL_TABLET.get(), 1);
        assertEquals(InteractionResult.CONSUME, game.player.interactOn(drone, hand));
        assertEquals("Tablet bound to Drone", game.lastMessage());

        // Clicking a monster with the bound tablet marks it and puts the drone in COMBAT.
        game.player.interactOn(game.monster(3, 0, 3), hand);
        assertEquals("Target marked: Zombie", game.lastMessage());
        assertEquals(DroneMode.COMBAT, drone.getMode());

        // Using the tablet on a block makes that block the work center.
        game.player.useOn(new BlockPos(2, -1, 5), Direction.UP, hand);
        assertEquals("Work center set to 2, -1, 5", game.lastMessage());
        assertEquals(new BlockPos(2, -1, 5), drone.getWorkCenter());

        // Plain use moves COMBAT on to RETURN. Sneaking use toggles the flashlight instead, and
        // the tablet's sixth tooltip line then names the bound drone.
        game.player.use(hand);
        assertEquals("Mode: Return, fuel 50%", game.lastMessage());
        game.player.setShiftKeyDown(true);
        game.player.use(hand);
        assertEquals("Flashlight on", game.lastMessage());
        assertTrue(drone.isFlashlightOn());
        assertEquals("Bound to: Drone", tooltip(tablet).get(5));
    }

    @Test
    void tabletRefusesWithoutAFittingDrone() {
        // An unbound tablet gives the same answer for a monster click and for plain use.
        game.hold(ModItems.CONTROL_TABLET.get(), 1);
        game.player.interactOn(game.monster(3, 0, 3), hand);
        assertEquals("No bound drone found", game.lastMessage());
        game.player.use(hand);
        assertEquals("No bound drone found", game.lastMessage());

        // A second player's tablet cannot bind the first player's farm drone, and it gets FAIL
        // with a message.
        ServerPlayer other = new ServerPlayer(game.level);
        game.level.m_7967_(other);
        DroneEntity farm = game.place(new ItemStack(ModItems.FARM_DRONE.get()));
        other.setItemInHand(hand, new ItemStack(ModItems.CONTROL_TABLET.get()));
        assertEquals(InteractionResult.FAIL, other.interactOn(farm, hand));
        assertEquals("This drone belongs to someone else", other.messages.get(0).getString());

        // Bound to the farm drone, the tablet refuses a monster click because this drone cannot
        // fight, while the sneaking toggle still answers.
        game.click(farm, ModItems.CONTROL_TABLET.get());
        game.player.interactOn(game.monster(3, 0, 3), hand);
        assertEquals("The bound drone cannot fight", game.lastMessage());
        game.player.setShiftKeyDown(true);
        game.player.use(hand);
        assertEquals("Flashlight off", game.lastMessage());
    }
}
