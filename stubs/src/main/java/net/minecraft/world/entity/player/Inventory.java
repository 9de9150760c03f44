// Stand-in for the game's Inventory: the player's 36 slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    /**
     * The game's Inventory has 41 slots, with armour and offhand.
     */
    public Inventory() { super(36); }
}
