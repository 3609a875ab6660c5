// Stand-in for Minecraft 1.20.1's MobEffects: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffects {
    /** REGENERATION: heals 1 every (50 >> amplifier) ticks, as the game does. */
    public static final MobEffect f_19605_ = new MobEffect("regeneration") {
        @Override public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }

        @Override public boolean m_6584_(int duration, int amplifier) {
            int k = 50 >> amplifier;
            return k <= 0 || duration % k == 0;
        }
    };
}
