package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * GoalGhostKite
 *
 * Approach behaviour shared by HIRED and non-hired ghosts.
 *
 * Non-hired: sprint straight into melee contact.
 * HIRED mode: sprint approach, but hold distance when
 * within ATTACK_RANGE and back off when closer than the standoff distance.
 */
public class GoalGhostKite extends Goal {

    /** HIRED: stop approaching once within this range. */
    private static final double ATTACK_RANGE = 10.0;
    /**
     * Hired band: beyond 10 blocks it approaches, under 8.5 it backs off, and in between it holds.
     * The 1.5-block gap stops it flipping between approach and retreat.
     */
    private static final double ATTACK_RANGE_SQ = ATTACK_RANGE * ATTACK_RANGE; // 100

    /**
     * HIRED: keep a minimum standoff distance.
     * If the target is closer than sqrt(APPROACH_STOP_SQ) = 8.5 blocks, pull back.
     */
    private static final double APPROACH_STOP_SQ = 72.25; // 8.5² — hold this far back at minimum

    /**
     * Squared melee contact distance (2.0 blocks).
     */
    private static final double MELEE_STOP_SQ = 4.0; // 2.0²

    private static final int NAV_RECALC = 8;

    private final DragonRiderVillager ghost;
    private int navTimer = 0;

    public GoalGhostKite(DragonRiderVillager ghost) {
        this.ghost = ghost;
        // Claims only MOVE, so other goals can still look and fire while this one steers.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = ghost.m_5448_();
        // Any live target starts this goal whatever the hire state. The hired or non-hired branch
        // is chosen on each recalculation.
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = ghost.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public void m_8041_() {
        navTimer = 0;
        ghost.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = ghost.m_5448_();
        if (target == null)
            return;

        // navTimer starts at 0 and drops to -1, so the first tick decides at once. After that a
        // decision is made every 8 ticks, and the last path keeps running in between.
        if (--navTimer > 0)
            return;
        navTimer = NAV_RECALC;

        boolean isHired = ghost.getHireState() == HireState.HIRED;
        double distSq = ghost.m_20280_(target);

        if (isHired) {
            if (distSq > ATTACK_RANGE_SQ) {
                // Sprint approach toward target
                ghost.m_21573_().m_5624_(target, 1.45);
            } else if (distSq < APPROACH_STOP_SQ) {
                // Gently backpedal if too close
                Vec3 away = ghost.m_20182_().m_82546_(target.m_20182_()).m_82541_();
                // The retreat point is 2 blocks directly away from the target along the line
                // between them. Backing off at 1.2 is slower than the 1.45 approach.
                Vec3 retreat = ghost.m_20182_().m_82549_(away.m_82490_(2.0));
                ghost.m_21573_().m_26519_(retreat.f_82479_, retreat.f_82480_, retreat.f_82481_, 1.2);
            } else {
                // Hold position between 8.5–10 blocks
                ghost.m_21573_().m_26573_();
            }
        } else {
            // Non-hired: sprint — close to melee contact, then stop.
            if (distSq > MELEE_STOP_SQ) {
                // MELEE_STOP_SQ is 2 blocks squared, which is melee contact.
                ghost.m_21573_().m_5624_(target, 1.45);
            } else {
                ghost.m_21573_().m_26573_();
            }
        }
    }
}
