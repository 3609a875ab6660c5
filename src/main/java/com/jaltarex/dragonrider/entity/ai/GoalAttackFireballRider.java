/*
 * Has a rider mounted on its dragon launch homing fireballs at its target, spaced by a cooldown
 * and limited to a band of distances. The start and continue checks share one test: the rider is
 * mounted and the target is non-null, passes m_6084_ and is not the dragon. m_8037_ turns the
 * rider toward the target and counts the cooldown down. At zero, with the target between 5 and 48
 * units away, it spawns a DragonHomingFireball built from the rider, target and dragon, plays a
 * sound and reloads the cooldown.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.jaltarex.dragonrider.entity.DragonHomingFireball;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class GoalAttackFireballRider extends Goal {

    private final DragonRiderVillager rider;
    private static final int ATTACK_DELAY    = 50;
    private static final double MIN_ATTACK_DIST_SQ = 25.0;
    private static final float  ATTACK_RADIUS = 48.0F;
    /**
     * 48 squared is 2304, which is compared with the squared distance in m_8037_.
     */
    private static final double ATTACK_RADIUS_SQ = ATTACK_RADIUS * ATTACK_RADIUS;
    private int cooldown = 0;

    public GoalAttackFireballRider(DragonRiderVillager rider) {
        this.rider = rider;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!rider.isMountedOnDragon()) return false;
        LivingEntity target = rider.m_5448_();
        if (target == null || !target.m_6084_()) return false;

        // If target is the dragon itself, no
        EntityDragonBase dragon = rider.getCachedDragon();
        if (target == dragon) return false;

        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        // Unlike m_8041_, which zeroes the cooldown, starting the goal holds off the first
        // fireball for 20 ticks.
        cooldown = 20; // short initial delay
    }

    @Override
    public void m_8041_() {
        cooldown = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = rider.m_5448_();
        if (target == null) return;

        rider.m_21563_().m_24960_(target, 30.0F, 30.0F);

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        double distSq = rider.m_20280_(target);
        if (distSq > ATTACK_RADIUS_SQ) return;
        // For example, a squared distance of 16 (4 units) is skipped, but the cooldown stays at 0,
        // so the fireball fires on the first tick the target is 5 or more units away.
        if (distSq < MIN_ATTACK_DIST_SQ) return; // too close to shoot

        EntityDragonBase dragon = rider.getCachedDragon();

        // Spawn homing fireball
        DragonHomingFireball fireball = DragonHomingFireball.create(rider, target, dragon, rider.m_9236_());
        rider.m_9236_().m_7967_(fireball);

        rider.m_9236_().m_6263_(null, rider.m_20185_(), rider.m_20186_(), rider.m_20189_(),
                SoundEvents.f_11874_, SoundSource.HOSTILE, 1.0F, 0.8F + rider.m_217043_().m_188501_() * 0.4F);

        // At 50, the goal waits 50 ticks after each fireball and fires on the 51st.
        cooldown = ATTACK_DELAY;
    }
}
