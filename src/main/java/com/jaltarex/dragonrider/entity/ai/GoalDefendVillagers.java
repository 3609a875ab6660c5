package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

/**
 * Targeting goal: targets the aggressor reported by the rider's threat cache
 * and pursues it while it stays within PURSUIT_RADIUS.
 */
public class GoalDefendVillagers extends TargetGoal {

    private static final double PURSUIT_RADIUS = 32.0D;

    private final DragonRiderVillager rider;

    private LivingEntity aggressor;

    public GoalDefendVillagers(DragonRiderVillager rider) {
        super(rider, true);
        this.m_7021_(EnumSet.of(Flag.TARGET));
        this.rider = rider;
    }

    @Override
    public boolean m_8036_() {
        // Taken when needed: the constructor runs before the rider's fields are set.
        NearbyThreatCache threatCache = rider.getThreatCache();
        if (threatCache == null) return false;
        aggressor = threatCache.getAggressor();
        // Any non-null aggressor starts the goal with no alive or range test; the continue check
        // then drops it if dead or 32+ blocks away.
        return aggressor != null;
    }

    @Override
    public boolean m_8045_() {
        // Distance is measured from the rider, not from the villagers being defended.
        if (aggressor == null || !aggressor.m_6084_()) return false;
        return rider.m_20270_(aggressor) < PURSUIT_RADIUS;
    }

    @Override
    public void m_8056_() {
        rider.m_6710_(aggressor);
        super.m_8056_();
    }

    @Override
    public void m_8041_() {
        aggressor = null;
        super.m_8041_();
    }
}
