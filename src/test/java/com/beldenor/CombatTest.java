/*
 * Checks the combat drone's attacks on a server world: bolts at the nearest monster, dynamite
 * thrown at range, and the checks that hold fire. The constructor gives every test a fuelled
 * combat drone at (0.5, 0.7, 3.5) and its storage. It also moves the owner to z -12, out of the
 * line of fire, which runs along x. fight switches the drone to COMBAT and ticks until an arrow or
 * a primed TNT exists, so each call lets at most one new attack through.
 */
package com.beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CombatTest {
    private final Game game = new Game();
    private final DroneEntity drone = game.place(new ItemStack(ModItems.COMBAT_DRONE.get()));
    private final SimpleContainer storage = game.storage(drone);

    CombatTest() {
        drone.setFuelTicks(15000);
        game.player.m_6021_(0.5, 0, -12);
    }

    /**
     * Returns the first entity of the given class in the level's list, or null when there is none.
     */
    private <T extends Entity> T first(Class<T> type) {
        return game.level.entities.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /**
     * Adds a second player at ground level, placed in or near the drone's path.
     */
    private ServerPlayer bystander(double x, double z) {
        ServerPlayer bystander = new ServerPlayer(game.level);
        bystander.m_6021_(x, 0, z);
        game.level.m_7967_(bystander);
        return bystander;
    }

    private void fight(Monster target, int ticks) {
        drone.setMode(DroneMode.COMBAT);
        // The loop ends as soon as any Arrow or PrimedTnt is in the level, so no further tick can
        // fire again before the assertions.
        for (int i = 0; i < ticks && first(Arrow.class) == null && first(PrimedTnt.class) == null; i++) game.ticks(1);
    }

    @Test
    void shootsABoltAtTheNearestMonsterWithAmmo() {
        storage.m_6836_(0, new ItemStack(ModItems.BOLT_AMMO.get(), 2));
        Monster monster = game.monster(6.5, 0, 3.5);
        fight(monster, 20);
        Arrow arrow = first(Arrow.class);
        // The arrow is owned by the drone and cannot be picked up, and it flies east toward the
        // monster at x 6.5. The two bolts in slot 0 drop to one after this single shot.
        assertSame(drone, arrow.owner);
        assertEquals(4.25, arrow.baseDamage);
        assertEquals(AbstractArrow.Pickup.DISALLOWED, arrow.f_36705_);
        assertTrue(arrow.m_20184_().f_82479_ > 1.0);
        assertEquals(1, storage.m_8020_(0).m_41613_());
    }

    @Test
    void noAmmoNoSightOrAPlayerInTheLineOfFireMeansNoShot() {
        Monster monster = game.monster(6.5, 0, 3.5);
        // Three cases get six ticks each: no ammo, a player at (3.5, 3.5) between the drone and
        // the monster, and a stone wall filling x 3, y 0 to 3, z 1 to 6.
        fight(monster, 6);
        assertNull(first(Arrow.class));

        storage.m_6836_(0, new ItemStack(ModItems.BOLT_AMMO.get(), 2));
        ServerPlayer bystander = bystander(3.5, 3.5);
        fight(monster, 6);
        assertNull(first(Arrow.class));

        bystander.m_146870_();
        for (int y = 0; y < 4; y++) for (int z = 1; z < 7; z++) game.level.m_7731_(new BlockPos(3, y, z), Blocks.STONE.m_49966_(), 3);
        fight(monster, 6);
        assertNull(first(Arrow.class));
        // No case fired, so both bolts are still in slot 0.
        assertEquals(2, storage.m_8020_(0).m_41613_());
    }

    @Test
    void dynamiteOnlyInRangeWithPlayersSafe() {
        storage.m_6836_(0, new ItemStack(ModItems.DYNAMITE_CHARGE.get()));
        Monster near = game.monster(4.5, 0, 3.5);
        // At four blocks, the monster is too near for dynamite.
        fight(near, 10);
        assertNull(first(PrimedTnt.class));

        near.m_146870_();
        Monster far = game.monster(10.5, 0, 3.5);
        // The far monster is ten blocks away, but a player four blocks beyond it holds the charge
        // back.
        ServerPlayer bystander = bystander(14.5, 3.5);
        fight(far, 10);
        assertNull(first(PrimedTnt.class));

        bystander.m_146870_();
        fight(far, 10);
        PrimedTnt tnt = first(PrimedTnt.class);
        // With the player gone, the charge is thrown east with fuse 52, and the single charge in
        // storage is used up.
        assertEquals(52, tnt.fuse);
        assertTrue(tnt.m_20184_().f_82479_ > 0);
        assertTrue(storage.m_7983_());
    }

    @Test
    void aMarkedTargetTooFarAwayIsDropped() {
        storage.m_6836_(0, new ItemStack(ModItems.BOLT_AMMO.get(), 2));
        // Binding the tablet lets the player mark a monster 41 blocks east of the drone; he then
        // goes back to his spot.
        game.click(drone, ModItems.CONTROL_TABLET.get());
        game.player.m_6021_(40.5, 0, 3.5);
        game.player.interactOn(game.monster(41.5, 0, 3.5), InteractionHand.MAIN_HAND);
        game.player.m_6021_(0.5, 0, -12);
        Monster near = game.monster(-5.5, 0, 3.5);
        fight(near, 20);
        // The arrow flies west at the near monster, so the distant marked target was dropped
        // rather than chased.
        assertTrue(first(Arrow.class).m_20184_().f_82479_ < -1.0);
    }
}
