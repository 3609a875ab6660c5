/*
 * Makes the rider wander at speed 0.7 through the inherited water-avoiding stroll, but only while
 * its hire state is NEUTRAL and it has no target that passes m_6084_. Both the start and continue
 * checks repeat this test before deferring to the parent, so gaining such a target or leaving
 * NEUTRAL ends the stroll.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;

import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

public class GoalIdleNeutral extends WaterAvoidingRandomStrollGoal {

    private final DragonRiderVillager rider;

    public GoalIdleNeutral(DragonRiderVillager rider) {
        super(rider, 0.7);
        this.rider = rider;
    }

    @Override
    public boolean m_8036_() {
        if (rider.getHireState() != HireState.NEUTRAL) return false;
        if (rider.m_5448_() != null && rider.m_5448_().m_6084_()) return false;
        return super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        if (rider.getHireState() != HireState.NEUTRAL) return false;
        if (rider.m_5448_() != null && rider.m_5448_().m_6084_()) return false;
        return super.m_8045_();
    }
}
