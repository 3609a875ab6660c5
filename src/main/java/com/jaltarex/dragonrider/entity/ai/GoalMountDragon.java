/*
 * Walks the rider to its cached dragon and tries to mount it on each tick. The goal runs only
 * while shouldMountDragon holds, the rider is not yet mounted, and the dragon is non-null and
 * fails m_213877_. m_8045_ reuses this check, so a successful tryMountDragon ends the goal at the
 * next check.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

public class GoalMountDragon extends Goal {

    private final DragonRiderVillager rider;

    public GoalMountDragon(DragonRiderVillager rider) {
        this.rider = rider;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!rider.shouldMountDragon()) return false;
        if (rider.isMountedOnDragon()) return false;

        EntityDragonBase dragon = rider.getCachedDragon();
        if (dragon == null || dragon.m_213877_()) return false;

        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8037_() {
        EntityDragonBase dragon = rider.getCachedDragon();
        if (dragon == null || dragon.m_213877_()) return;

        rider.m_21563_().m_24960_(dragon, 30.0F, 30.0F);
        // Moves the rider toward the dragon at speed 1.4 while it keeps looking at it.
        rider.m_21573_().m_5624_(dragon, 1.4);

        // Attempt to mount every tick while approaching
        rider.tryMountDragon();
    }
}
