package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;
import com.jaltarex.dragonrider.system.SquadCoordinator;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Follow goal for hired riders.
 *
 * Follows the owner, or steers to an assigned formation slot when the owner
 * has 2+ hired riders. Guards use a tighter start distance.
 *
 * Uses a 40-tick path recalculation cycle.
 *
 * Teleport fires when the rider is at least 12 blocks away, its current path
 * is done, and it is neither leashed nor riding.
 *
 * A solo rider just follows the owner directly.
 */
public class GoalFollowOwner extends Goal {

    /** Path recalculation interval (2 seconds). */
    private static final int   NAV_RECALC_INTERVAL  = 40;

    /** GUARD mode: won't start following if already within this of slot. */
    private static final float GUARD_START_DIST      = 2.5F;

    /** Formation arrival threshold, compared against squared distance to the slot. */
    private static final double FORMATION_ARRIVE_DIST = 1.5D;

    /** Teleport thresholds (squared distances). */
    private static final double TELEPORT_START_SQ    = 12.0D * 12.0D;
    private static final double TELEPORT_STOP_SQ     = 4.0D * 4.0D;

    private final DragonRiderVillager rider;
    private final double   speedModifier;
    private final float    startDistance;
    private final float    stopDistance;

    @Nullable
    private Player owner;

    private int navRecalcTimer = 0;

    public GoalFollowOwner(DragonRiderVillager rider, double speedModifier,
                           float startDistance, float stopDistance) {
        this.rider         = rider;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance  = stopDistance;
        // Only MOVE is claimed, so targeting goals keep running beside this one.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    // ─── canUse / canContinueToUse ────────────────────────────────────────────

    @Override
    public boolean m_8036_() {
        if (rider.getHireState() != HireState.HIRED) return false;
        // Any living target blocks following, whichever goal set it.
        if (rider.m_5448_() != null && rider.m_5448_().m_6084_()) return false;

        owner = rider.getOwner();
        if (owner == null) return false;

        // Guards use a tighter start distance.
        float effectiveStart = isGuard() ? GUARD_START_DIST : this.startDistance;

        // With a slot, distance is to the slot, not the owner; squared values are compared, so a
        // guard starts beyond 2.5 blocks (6.25).
        Vec3 slot = getFormationSlot();
        if (slot != null) {
            return rider.m_20182_().m_82557_(slot) > effectiveStart * effectiveStart;
        }
        return rider.m_20270_(owner) > effectiveStart;
    }

    @Override
    public boolean m_8045_() {
        // Yield to combat goals
        if (rider.m_5448_() != null && rider.m_5448_().m_6084_()) return false;
        if (owner == null || owner.m_213877_()) return false;
        if (rider.getHireState() != HireState.HIRED) return false;

        Vec3 slot = getFormationSlot();
        if (slot != null) {
            // FORMATION_ARRIVE_DIST is compared with a squared distance unchanged, so arrival
            // means within about 1.22 blocks of the slot.
            return rider.m_20182_().m_82557_(slot) > FORMATION_ARRIVE_DIST;
        }
        // Without a slot, plain distance to the owner is used.
        return rider.m_20270_(owner) > stopDistance;
    }

    // ─── start / stop ─────────────────────────────────────────────────────────

    @Override public void m_8056_() {
        this.owner           = rider.getOwner();
        this.navRecalcTimer  = 0;
    }

    @Override public void m_8041_() {
        this.owner          = null;
        this.navRecalcTimer = 0;
        // Clearing the path keeps the rider from walking on to a stale slot after a combat goal
        // takes over.
        rider.m_21573_().m_26573_(); // stopPathfinding()
    }

    // ─── tick ─────────────────────────────────────────────────────────────────

    @Override public void m_8037_() {
        if (owner == null) return;

        // ── 1. Recalculate path every NAV_RECALC_INTERVAL ticks ──────────────
        // Also recalculate as soon as the current path is done.
        if (--navRecalcTimer <= 0
                || rider.m_21573_().m_26571_()) {
            // The timer is zeroed in start and stop, so the first tick of each run paths at once.
            // The slot is recomputed here, tracking the owner at most every 40 ticks.
            this.navRecalcTimer = NAV_RECALC_INTERVAL;
            Vec3 dest = getFormationSlot();
            if (dest != null) {
                rider.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, speedModifier);
            } else {
                rider.m_21573_().m_5624_(owner, speedModifier);
            }
        }

        // ── 2. Teleport only when no nav path AND far away ────────────────────
        // Never teleport while leashed or riding.
        boolean riding = rider.m_21523_() || rider.m_20159_();
        // Measured to the owner even when following a formation slot; 12 blocks is 144 squared.
        double distSq = rider.m_20280_(owner);
        // Step 1 has just re-pathed whenever the path was done, so this fires only when that fresh
        // request still left nothing to follow.
        if (distSq >= TELEPORT_START_SQ
                && !riding
                && rider.m_21573_().m_26571_()) {
            teleportToOwner();
        }
    }

    // ── Teleport ──────────────────────────────────────────────────────────────

    private void teleportToOwner() {
        if (!(rider.m_9236_() instanceof ServerLevel level) || owner == null) return;
        BlockPos ownerPos = owner.m_20183_();

        for (int attempts = 0; attempts < 10; attempts++) {
            // Offsets are -3..3 on x and z and -1..1 on y, a 7×3×7 box around the owner. If all 10
            // tries fail nothing moves, and a later tick tries again.
            BlockPos candidate = ownerPos.m_7918_(
                    rider.m_217043_().m_188503_(7) - 3,
                    rider.m_217043_().m_188503_(3) - 1,
                    rider.m_217043_().m_188503_(7) - 3);

            BlockState below = level.m_8055_(candidate.m_7495_());
            BlockState feet  = level.m_8055_(candidate);
            BlockState head  = level.m_8055_(candidate.m_7494_());

            // Feet and head need only an empty collision shape, so passable non-air blocks are
            // accepted.
            if (below.m_280296_()
                    && feet.m_60812_(level, candidate).m_83281_()
                    && head.m_60812_(level, candidate.m_7494_()).m_83281_()) {
                // The +0.5 centres the rider on the block; y is the block's bottom.
                rider.m_7678_(
                        candidate.m_123341_() + 0.5,
                        candidate.m_123342_(),
                        candidate.m_123343_() + 0.5,
                        rider.m_146908_(),
                        rider.m_146909_());
                // Clearing the path lets step 1 re-path from the new spot on the next tick.
                rider.m_21573_().m_26573_(); // stopPathfinding()
                return;
            }
        }
    }

    // ─── Formation / Guard helpers ────────────────────────────────────────────

    private boolean isGuard() {
        UUID ownerUUID = rider.getOwnerUUID();
        // A rider with no owner UUID is never a guard.
        if (ownerUUID == null) return false;
        return SquadCoordinator.getOrCreate(ownerUUID).isGuard(rider.m_20148_());
    }

    @Nullable
    private Vec3 getFormationSlot() {
        UUID ownerUUID = rider.getOwnerUUID();
        // No owner means no slot, so the rider follows the owner directly.
        if (ownerUUID == null || owner == null) return null;
        SquadCoordinator coord = SquadCoordinator.getOrCreate(ownerUUID);

        // With only 1 rider just follow the player directly — no formation offset.
        if (coord.squadSize() < 2) return null;

        return coord.getFormationPosition(rider.m_20148_(), owner);
    }
}
