// Stand-in for Minecraft 1.20.1's MobEffect: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** An effect kind; subclasses say on which ticks it acts and what it does then. */
public class MobEffect {
    private final String name;

    public MobEffect(String name) { this.name = name; }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {}

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) { return false; }

    @Override public String toString() { return name; }
}
