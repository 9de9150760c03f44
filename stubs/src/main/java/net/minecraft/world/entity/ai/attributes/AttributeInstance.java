// Stand-in for the game's AttributeInstance: one attribute's base value on one entity (no modifiers here).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) { this.attribute = attribute; this.base = base; }

    public void m_22100_(double value) { base = value; }

    public double getValue() { return Math.min(Math.max(base, attribute.min()), attribute.max()); }
}
