// Stand-in for the game's EntityDataSerializer: marks the value type of a synced field.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
}
