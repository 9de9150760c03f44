// Stand-in for the game's MoverType.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER
}
