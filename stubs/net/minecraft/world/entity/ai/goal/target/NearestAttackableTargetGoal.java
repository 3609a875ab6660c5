// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets the nearest living entity of a class within follow range that passes the predicate (and is seen). */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final Predicate<LivingEntity> selector;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.selector = selector;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override public boolean m_8036_() {
        this.target = null;
        double range = this.followDistance(), best = range * range;
        for (T e : this.mob.m_9236_().m_45976_(this.targetType, this.mob.m_20191_().m_82400_(range))) {
            double d = this.mob.m_20280_(e);
            if (e == this.mob || !e.m_6084_() || d > best) continue;
            if (this.selector != null && !this.selector.test(e)) continue;
            if (this.mustSee && !this.mob.m_21574_().m_148306_(e)) continue;
            best = d;
            this.target = e;
        }
        return this.target != null;
    }

    @Override public void m_8056_() {
        this.mob.m_6710_(this.target);
        super.m_8056_();
    }
}
