/*
 * Gives the tests short player actions on the world its Minecraft starts: holding, placing,
 * clicking, opening storage, spawning a zombie, reading the last chat message and ticking. Each
 * helper that uses an item first puts it in the main hand, which replaces whatever was held there.
 * Actions take effect at once, while ticks advances the game by whole client ticks.
 */
package com.beldenor;

import com.beldenor.entity.DroneEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded once as the game loads it, and a fresh flat world with one player for each test. */
class Game {
    static {
        // A static initializer runs once per class load, so every Game in the same JVM shares the
        // one loaded mod.
        ModLoader.load(Dist.CLIENT);
    }

    final Minecraft minecraft = Minecraft.m_91087_();
    /**
     * Field initializers run in order, so level is read only after startWorld has started this
     * Game's world.
     */
    final ServerPlayer player = minecraft.startWorld();
    final ServerLevel level = minecraft.level;

    ItemStack hold(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** The player places a drone from the stack on the ground three blocks ahead. */
    DroneEntity place(ItemStack spawner) {
        player.setItemInHand(InteractionHand.MAIN_HAND, spawner);
        player.useOn(new BlockPos(0, -1, 3), Direction.UP, InteractionHand.MAIN_HAND);
        // Returns the last DroneEntity in the entity list, not necessarily one made by this call:
        // if placing fails, an earlier drone or null comes back.
        return (DroneEntity) level.entities.stream().filter(e -> e instanceof DroneEntity).reduce((a, b) -> b).orElse(null);
    }

    InteractionResult click(Entity target, Item held) {
        hold(held, 1);
        return player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    /** The drone's storage, as the owner opens it with an empty hand. */
    SimpleContainer storage(DroneEntity drone) {
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.interactOn(drone, InteractionHand.MAIN_HAND);
        // Opening storage leaves f_91080_ set, and ClientTest shows that key presses are dropped
        // while it is set, so it is cleared here.
        minecraft.f_91080_ = null;
        // Casts without checking, so it assumes the click opened a ChestMenu; anything else throws
        // ClassCastException.
        return ((ChestMenu) player.containerMenu).container;
    }

    Monster monster(double x, double y, double z) {
        Monster monster = EntityType.ZOMBIE.m_20615_(level);
        monster.m_6021_(x, y, z);
        level.m_7967_(monster);
        return monster;
    }

    /**
     * Throws IndexOutOfBoundsException when the player has no messages yet.
     */
    String lastMessage() { return player.messages.get(player.messages.size() - 1).getString(); }

    void ticks(int count) {
        // A count of zero or less runs no tick.
        for (int i = 0; i < count; i++) minecraft.tick();
    }
}
