package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

/**
 * Melee attack goal — swings the main hand each time an attack lands.
 */
public class GoalAttackMeleeRider extends MeleeAttackGoal {

    private final DragonRiderVillager rider;

    public GoalAttackMeleeRider(DragonRiderVillager mob, double speed, boolean followTarget) {
        super(mob, speed, followTarget);
        this.rider = mob;
    }

    /**
     * Attacks the target when it is within reach and the attack cooldown has elapsed.
     */
    @Override
    protected void m_6739_(LivingEntity target, double distToEnemy) {
        // distToEnemy is compared with this value directly, so both are squared; a 3-block reach
        // shows up as 9.
        double reach = this.m_6639_(target); // squared-distance attack threshold
        if (distToEnemy > reach) {
            return; // too far
        }
        if (!this.m_25564_()) {
            return; // on cooldown
        }
        // Reset cooldown, swing and deal damage.
        this.m_25563_();
        rider.m_6674_(InteractionHand.MAIN_HAND);
        // The result of the hit is ignored; the cooldown is spent whether or not damage lands.
        rider.m_7327_(target);
    }
}
