// Stand-in for Minecraft 1.20.1's RandomStrollGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

/** About once per 60 ticks walks to a random standable spot up to 10 blocks away. */
public class RandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speedModifier = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        if (this.mob.m_217043_().m_188503_(60) != 0) return false;
        this.wanted = this.getPosition();
        return this.wanted != null;
    }

    @Override public boolean m_8045_() { return !this.mob.m_21573_().m_26571_(); }

    @Override public void m_8056_() {
        this.mob.m_21573_().m_26519_(this.wanted.f_82479_, this.wanted.f_82480_, this.wanted.f_82481_, this.speedModifier);
    }

    @Override public void m_8041_() { this.mob.m_21573_().m_26573_(); }

    /** A random spot (10 across, 7 up or down) with air at feet and head over a solid block; null if none. */
    private Vec3 getPosition() {
        RandomSource r = this.mob.m_217043_();
        Level level = this.mob.m_9236_();
        BlockPos at = this.mob.m_20183_();
        for (int tries = 0; tries < 10; tries++) {
            BlockPos p = at.m_7918_(r.m_188503_(21) - 10, r.m_188503_(15) - 7, r.m_188503_(21) - 10);
            if (WalkNodeEvaluator.canStandAt(level, p))
                return new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        }
        return null;
    }
}
