/*
 * Fires one volley of shulker bullets at the ghost's live target when the ghost is hired or
 * hostile, the target is within 48 blocks and at least 60 game ticks have passed since the last
 * volley. The start check reads lastAttackTick, and the start method sets it, which spaces the
 * volleys apart.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;

import java.util.EnumSet;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.ShulkerBullet;

/**
 * GoalShulkerBulletAttack — HIRED + HOSTILE
 *
 * Fires exactly 5 ShulkerBullets in a ring at the target every COOLDOWN_TICKS.
 * Uses the 4-arg constructor with Direction.Axis.
 */
public class GoalShulkerBulletAttack extends Goal {

    private static final int COOLDOWN_TICKS = 60;

    private static final Direction.Axis[] AXES = {
            Direction.Axis.X, Direction.Axis.Z,
            Direction.Axis.X, Direction.Axis.Z,
            Direction.Axis.Y
    };

    private final DragonRiderVillager ghost;
    /**
     * Starting at -60 lets the first volley pass the cooldown at any game time from 0: 0 - (-60) =
     * 60.
     */
    private long lastAttackTick = -COOLDOWN_TICKS;

    public GoalShulkerBulletAttack(DragonRiderVillager ghost) {
        this.ghost = ghost;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        HireState state = ghost.getHireState();
        if (state != HireState.HIRED && state != HireState.HOSTILE)
            return false;
        LivingEntity target = ghost.m_5448_();
        if (target == null || !target.m_6084_())
            return false;
        // This compares squared distances, so 48 * 48 = 2304 stands for 48 blocks.
        if (ghost.m_20280_(target) > 48 * 48)
            return false;
        return ghost.m_9236_().m_46467_() - lastAttackTick >= COOLDOWN_TICKS;
    }

    @Override
    public boolean m_8045_() {
        // Returning false ends the goal right after its start, so each activation fires once and
        // the cooldown spaces repeats.
        return false;
    }

    @Override
    public void m_8056_() {
        if (!(ghost.m_9236_() instanceof ServerLevel sl))
            return;
        LivingEntity target = ghost.m_5448_();
        if (target == null)
            return;

        ghost.m_21563_().m_24960_(target, 10f, ghost.m_8132_());
        ghost.triggerAttackAnim();
        // Only the server path records the time; a client-side start returns above without firing
        // or resetting the cooldown.
        lastAttackTick = sl.m_46467_();

        for (int i = 0; i < 5; i++) {
            // Steps of 72 degrees give 0, 72, 144, 216 and 288, so the five spawn points sit
            // evenly on a 0.6-block circle.
            double a = Math.toRadians(i * 72.0);
            // AXES has five entries, one per loop pass, so AXES[i] never goes out of range.
            ShulkerBullet b = new ShulkerBullet(sl, ghost, target, AXES[i]);
            b.m_6034_(
                    ghost.m_20185_() + Math.sin(a) * 0.6,
                    ghost.m_20186_() + 1.8,
                    ghost.m_20189_() + Math.cos(a) * 0.6);
            sl.m_7967_(b);
        }
    }
}
