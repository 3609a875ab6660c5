// Stand-in for Minecraft 1.20.1's FloatGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Keeps the mob swimming up while it is in water. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }

    @Override public boolean m_8036_() { return this.mob.m_20069_(); }

    @Override public void m_8037_() {
        if (this.mob.m_217043_().m_188501_() < 0.8F)
            this.mob.m_6034_(this.mob.m_20185_(), this.mob.m_20186_() + 0.04, this.mob.m_20189_());
    }
}
