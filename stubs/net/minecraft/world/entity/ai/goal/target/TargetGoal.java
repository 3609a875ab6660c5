// Stand-in for Minecraft 1.20.1's TargetGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Base of target goals: keeps the mob's target while it lives within follow range; clears it on stop. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override public boolean m_8045_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        double range = this.followDistance();
        return this.mob.m_20280_(target) <= range * range;
    }

    protected double followDistance() { return this.mob.m_21133_(Attributes.f_22277_); }

    @Override public void m_8041_() { this.mob.m_6710_(null); }
}
