// Stand-in for the game's DamageSource: a kind of damage by name.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
}
