// Stand-in for Minecraft 1.20.1's LookAtPlayerGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then looks at the nearest entity of a class (or the target) for 40-80 ticks. */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float range;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float range) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.range = range;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (this.mob.m_217043_().m_188501_() >= 0.02F) return false;
        this.lookAt = this.mob.m_5448_();
        if (this.lookAt == null) {
            double best = this.range * this.range;
            // Picks the nearest candidate in range with no line-of-sight check in this stub,
            // unlike Minecraft, whose targeting conditions here also need the mob to see the
            // entity.
            for (LivingEntity e : this.mob.m_9236_().m_6443_(LivingEntity.class,
                    this.mob.m_20191_().m_82400_(this.range),
                    x -> x != this.mob && x.m_6084_() && this.lookAtType.isInstance(x))) {
                double d = this.mob.m_20280_(e);
                if (d <= best) { best = d; this.lookAt = e; }
            }
        }
        return this.lookAt != null;
    }

    @Override public boolean m_8045_() {
        return this.lookAt.m_6084_() && this.lookTime > 0
                && this.mob.m_20280_(this.lookAt) <= this.range * this.range;
    }

    @Override public void m_8056_() { this.lookTime = 40 + this.mob.m_217043_().m_188503_(40); }

    @Override public void m_8041_() { this.lookAt = null; }

    @Override public void m_8037_() {
        this.mob.m_21563_().m_24960_(this.lookAt, 10.0F, 40.0F);
        --this.lookTime;
    }
}
