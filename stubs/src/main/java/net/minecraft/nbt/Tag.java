// Stand-in for the game's Tag: what a CompoundTag can hold under a key.
package net.minecraft.nbt;

public interface Tag {
}
