// Stand-in for Minecraft 1.20.1's AttributeInstance: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.attributes;

/** One attribute of one entity: a base value (no modifiers here). */
public class AttributeInstance {
    private final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) { this.attribute = attribute; this.base = base; }

    public void m_22100_(double value) { base = value; }     // setBaseValue
    public double m_22135_() { return base; }                // getValue
}
