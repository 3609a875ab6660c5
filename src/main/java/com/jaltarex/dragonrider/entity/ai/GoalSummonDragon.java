package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;

/**
 * Built on vanilla HurtByTargetGoal — any entity that deals damage
 * to the rider triggers dragon summoning / assist automatically.
 */
public class GoalSummonDragon extends HurtByTargetGoal {

    private final DragonRiderVillager rider;

    public GoalSummonDragon(DragonRiderVillager rider) {
        super(rider);
        this.rider = rider;
    }

    @Override
    public void m_8056_() {
        // This must run first, because the target handed to the dragon below is read back from the
        // rider.
        super.m_8056_(); // sets target

        // Summon dragon if not already
        if (!rider.isDragonSummoned()) {
            rider.summonDragon();
        }

        // Tell the dragon to attack the same target
        LivingEntity target = rider.m_5448_();
        // If summonDragon leaves no usable cached dragon, the target is simply not passed on.
        if (target != null && rider.getCachedDragon() != null && !rider.getCachedDragon().m_213877_()) {
            rider.getCachedDragon().m_6710_(target);
        }
    }
}
