// Stand-in for the game's BlockEntity: none of this world's blocks has one.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
