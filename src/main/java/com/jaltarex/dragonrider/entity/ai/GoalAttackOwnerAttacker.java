/*
 * Makes a hired rider target whatever entity last hit its owner. m_8036_ finds that attacker and
 * caches it in attackTarget, m_8056_ passes it to the rider through m_6710_, m_8045_ keeps the
 * goal running while m_6084_ holds for it and the rider stays HIRED, and m_8041_ clears the cache.
 * m_8037_ does nothing per call, so all work happens in these hooks.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Targeting goal: if the owner's last attacker is alive and is not
 * the rider itself, this rider targets the same entity.
 */
public class GoalAttackOwnerAttacker extends Goal {

    private final DragonRiderVillager rider;
    private LivingEntity attackTarget;

    public GoalAttackOwnerAttacker(DragonRiderVillager rider) {
        this.rider = rider;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (rider.getHireState() != HireState.HIRED) return false;
        Player owner = rider.getOwner();
        if (owner == null) return false;

        LivingEntity lastAttacker = owner.m_21188_();
        if (lastAttacker != null && lastAttacker.m_6084_()) {
            // The rider can be its own owner's last attacker; rejecting it here keeps the rider
            // from targeting itself, and attackTarget is left unchanged on this path.
            if (lastAttacker == rider) return false; // Don't target ourselves
            attackTarget = lastAttacker;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return attackTarget != null && attackTarget.m_6084_()
                && rider.getHireState() == HireState.HIRED;
    }

    @Override
    public void m_8056_() {
        rider.m_6710_(attackTarget);
    }

    @Override
    public void m_8041_() {
        attackTarget = null;
    }

    @Override
    public void m_8037_() {
    }
}
