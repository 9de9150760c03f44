// Stand-in for the game's Attribute: a named value with its range.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double min, double max) {
}
