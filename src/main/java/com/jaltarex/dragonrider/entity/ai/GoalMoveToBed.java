package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/**
 * GoalMoveToBed
 *
 * At night, the rider walks to an unoccupied bed within 6 blocks and lies
 * down. It wakes when day breaks, when the bed is gone, or when the goal stops.
 *
 * bedPos is cleared when the goal stops, preventing stale state from
 * affecting the next session.
 */
public class GoalMoveToBed extends Goal {

    private final DragonRiderVillager rider;
    private BlockPos bedPos;
    private int bedSearchCooldown = 0;

    public GoalMoveToBed(DragonRiderVillager rider) {
        this.rider = rider;
        // Also claims TARGET, and start clears the current target, so no targeting runs while the
        // rider heads to bed or lies in it.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (rider.m_5803_())
            return false;
        if (!rider.m_9236_().m_46462_())
            return false;
        if (rider.m_20069_())
            return false; // don't walk underwater to a bed

        // Cooldown — avoids re-scanning for a bed every single tick
        if (bedSearchCooldown-- > 0)
            return bedPos != null;

        // Between scans the last result is returned, so a bed found earlier can start the goal for
        // up to 100 calls without rechecking the block. tick checks the block instead.
        bedSearchCooldown = 100; // re-check every 5 seconds
        bedPos = findNearestBed();
        return bedPos != null;
    }

    @Override
    public boolean m_8045_() {
        // While asleep only night matters. The null-bed and water checks are skipped.
        if (rider.m_5803_())
            return rider.m_9236_().m_46462_(); // stay asleep until morning
        if (!rider.m_9236_().m_46462_() || bedPos == null)
            return false;
        if (rider.m_20069_())
            return false;
        return true;
    }

    @Override
    public void m_8056_() {
        rider.m_6710_(null);
        // Aims at the block centre, 0.6 above the bed block's base. tick measures distance to the
        // same point.
        rider.m_21573_().m_26519_(
                bedPos.m_123341_() + 0.5,
                bedPos.m_123342_() + 0.6,
                bedPos.m_123343_() + 0.5,
                1.0);
    }

    @Override
    public void m_8041_() {
        // Clean wake-up — stop sleeping before clearing state
        if (rider.m_5803_())
            rider.m_5796_();
        // A cooldown of 0 makes the next start check scan at once instead of reusing the bed that
        // was just cleared.
        bedPos = null;
        bedSearchCooldown = 0;
    }

    @Override
    public void m_8037_() {
        if (bedPos == null)
            return;

        BlockState bs = rider.m_9236_().m_8055_(bedPos);
        // Checked every tick, before the sleep branch, so a broken bed also wakes a sleeping
        // rider.
        if (!bs.m_204336_(BlockTags.f_13038_)) {
            // Bed destroyed — abandon
            if (rider.m_5803_())
                rider.m_5796_();
            bedPos = null;
            return;
        }

        if (rider.m_5803_()) {
            // Keep perfectly still while in bed
            rider.m_20334_(0.0, 0.0, 0.0);
            rider.m_21573_().m_26573_();
            return;
        }

        double distSq = rider.m_20275_(
                bedPos.m_123341_() + 0.5,
                bedPos.m_123342_() + 0.6,
                bedPos.m_123343_() + 0.5);

        // 1.5 squared is about 1.22 blocks from the aim point.
        if (distSq < 1.5) {
            // Close enough — sleep
            rider.m_21573_().m_26573_();
            // Occupancy is checked again at the moment of lying down, because the bed may have
            // been taken since the scan.
            if (bs.m_60734_() instanceof BedBlock
                    && !bs.m_61143_(BedBlock.f_49441_)) {
                rider.m_5802_(bedPos);
            }
        }
    }

    /**
     * Scan within a 6-block radius (horizontal) and 2-block radius (vertical)
     * and return the head part of the first unoccupied bed found.
     */
    private BlockPos findNearestBed() {
        BlockPos center = rider.m_20183_();
        // Covers 13*5*13 = 845 positions, at most once per 100 start checks. It returns the first
        // match in iteration order.
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-6, -2, -6),
                center.m_7918_(6, 2, 6))) {
            BlockState bs = rider.m_9236_().m_8055_(pos);
            if (bs.m_204336_(BlockTags.f_13038_)
                    && bs.m_60734_() instanceof BedBlock
                    && !bs.m_61143_(BedBlock.f_49441_)
                    && bs.m_61143_(BedBlock.f_49440_) == BedPart.HEAD) {
                // Only the head part passes, so the position handed back is always a bed head.
                return pos.m_7949_();
            }
        }
        return null;
    }
}
