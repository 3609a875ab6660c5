// Stand-in for Minecraft 1.20.1's MeleeAttackGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Chases the mob's target and hits it when in reach, at most once per 20 ticks. */
public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;
    private double pathedX, pathedY, pathedZ;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speed;
        this.followingTargetEvenIfNotSeen = followEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * The game checks at most once per 20 ticks and also needs a path to the target or the target
     * in reach; this stub needs only a living target.
     */
    @Override public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override public boolean m_8045_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        return this.followingTargetEvenIfNotSeen || !this.mob.m_21573_().m_26571_();
    }

    @Override public void m_8056_() {
        this.mob.m_21573_().m_5624_(this.mob.m_5448_(), this.speedModifier);
        this.pathedX = Double.NaN;
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
    }

    /**
     * The game's start and stop also set and clear the mob's aggressive flag; this stub leaves
     * that flag alone.
     */
    @Override public void m_8041_() {
        this.mob.m_21573_().m_26573_();
    }

    @Override public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) return;
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSqr = this.mob.m_20280_(target);
        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
        // Re-path when the target moved a block since the last path (or now and then), as the game does.
        if (this.ticksUntilNextPathRecalculation <= 0 && (Double.isNaN(this.pathedX)
                || target.m_20275_(this.pathedX, this.pathedY, this.pathedZ) >= 1.0
                || this.mob.m_217043_().m_188501_() < 0.05F)) {
            this.pathedX = target.m_20185_();
            this.pathedY = target.m_20186_();
            this.pathedZ = target.m_20189_();
            this.ticksUntilNextPathRecalculation = 4 + this.mob.m_217043_().m_188503_(7);
            this.mob.m_21573_().m_5624_(target, this.speedModifier);
        }
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        this.m_6739_(target, distSqr);
    }

    protected void m_6739_(LivingEntity target, double distSqr) {
        if (distSqr <= this.m_6639_(target) && this.m_25564_()) {
            this.m_25563_();
            this.mob.m_6674_(InteractionHand.MAIN_HAND);
            this.mob.m_7327_(target);
        }
    }

    protected void m_25563_() { this.ticksUntilNextAttack = 20; }

    protected boolean m_25564_() { return this.ticksUntilNextAttack <= 0; }

    protected double m_6639_(LivingEntity target) {
        double w = this.mob.m_20205_() * 2.0F;
        return w * w + target.m_20205_();
    }
}
