/*
 * Lets a hired rider join its owner's fights. m_8036_ checks the owner's combat at most every
 * CAN_USE_INTERVAL calls, uses resolveCandidate to choose a target, and stores it in attackTarget
 * for m_8056_ to pass to the rider. m_8045_ drops the target once m_6084_ fails for it, the rider
 * is unhired or has no owner, or the rider is more than MAX_PURSUIT_DIST from the owner. m_8041_
 * clears the stored target.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.player.Player;

/**
 * Targeting goal: assists the owner by targeting the entity the owner last
 * attacked, or else the owner's last attacker, if it is within 48 blocks.
 * Gives up once the rider is more than MAX_PURSUIT_DIST from the owner.
 */
public class GoalDefendOwner extends TargetGoal {

    private static final double MAX_PURSUIT_DIST = 64.0D;
    /** How often (in ticks) to re-evaluate whether to assist (every 4 ticks = 5 times/sec) */
    private static final int CAN_USE_INTERVAL = 4;

    private final DragonRiderVillager rider;
    private LivingEntity attackTarget;
    private int canUseTimer = 0;

    public GoalDefendOwner(DragonRiderVillager rider) {
        super(rider, true);
        this.m_7021_(EnumSet.of(Flag.TARGET));
        this.rider = rider;
    }

    @Override
    public boolean m_8036_() {
        // The timer is decremented before the test. Starting at 0, the first call goes ahead and
        // sets it to 4, so the next three calls return false and checks run on every fourth call.
        // The timer is reset even when a later check fails.
        if (--this.canUseTimer > 0) return false;
        this.canUseTimer = CAN_USE_INTERVAL;
        if (rider.getHireState() != HireState.HIRED) return false;
        Player owner = rider.getOwner();
        if (owner == null) return false;

        LivingEntity attacker = this.resolveCandidate(owner);
        if (attacker == null) return false;

        // The 48-block limit applies only when starting. Once running, m_8045_ measures distance
        // to the owner against MAX_PURSUIT_DIST instead.
        float maxDist = 48.0F;
        if (rider.m_20270_(attacker) > maxDist) return false;

        this.attackTarget = attacker;
        return true;
    }

    private LivingEntity resolveCandidate(Player owner) {
        // The entity the owner attacked takes priority over whoever attacked the owner. Either one
        // is skipped if m_6084_ fails for it or it is the rider itself.
        LivingEntity attackedByOwner = owner.m_21214_();
        if (attackedByOwner != null && attackedByOwner.m_6084_() && attackedByOwner != rider) {
            return attackedByOwner;
        }
        LivingEntity attackerOfOwner = owner.m_21188_();
        if (attackerOfOwner != null && attackerOfOwner.m_6084_() && attackerOfOwner != rider) {
            return attackerOfOwner;
        }
        return null;
    }

    @Override
    public boolean m_8045_() {
        if (attackTarget == null || !attackTarget.m_6084_()) return false;
        Player owner = rider.getOwner();
        if (owner == null || rider.getHireState() != HireState.HIRED) return false;
        if (rider.m_20270_(owner) > MAX_PURSUIT_DIST) return false;
        return true;
    }

    @Override
    public void m_8056_() {
        rider.m_6710_(attackTarget);
        super.m_8056_();
    }

    @Override
    public void m_8041_() {
        attackTarget = null;
        super.m_8041_();
    }
}
