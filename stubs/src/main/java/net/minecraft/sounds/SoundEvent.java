// Stand-in for the game's SoundEvent: a sound by name.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
