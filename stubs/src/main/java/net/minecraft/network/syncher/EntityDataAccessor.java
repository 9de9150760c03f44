// Stand-in for the game's EntityDataAccessor: the id of one synced field.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
