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
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * GoalGhostFollowOwner
 *
 * Keeps a HIRED DragonRiderVillager close to its owner.
 *
 * - Starts moving when > 4 blocks from owner
 * - Stops when <= 2 blocks from owner
 * - Teleports to owner if 12 or more blocks away and its path is done
 * - Never runs when the ghost has a live attack target
 */
public class GoalGhostFollowOwner extends Goal {

    /**
     * Compared against a squared distance, so 144 means 12 blocks. Squaring avoids a square root
     * every tick.
     */
    private static final double TELE_START = 144.0; // squared distance at which the ghost teleports
    private static final float START_DIST = 4.0f;
    private static final float STOP_DIST = 2.0f;
    private static final int NAV_RECALC = 40; // ticks between path recalcs

    private final DragonRiderVillager ghost;
    private final double speed;

    @Nullable
    private Player owner;
    private int navTimer = 0;

    public GoalGhostFollowOwner(DragonRiderVillager ghost, double speed) {
        this.ghost = ghost;
        this.speed = speed;
        // Claims only MOVE, so look and targeting goals can keep running while the ghost follows.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (ghost.getHireState() != HireState.HIRED)
            return false;
        // A live target hands movement over to the combat goals. A dead entity still held as the
        // target does not block following.
        if (ghost.m_5448_() != null && ghost.m_5448_().m_6084_())
            return false;
        // The owner is stored here first because getFormationSlot reads this field and returns
        // null while it is unset.
        owner = ghost.getOwner();
        if (owner == null)
            return false;
        // Prefer formation slot if in a squad ≥2, fall back to follow distance
        Vec3 slot = getFormationSlot();
        if (slot != null) {
            // The squared compare turns 4 blocks into 16. It starts beyond 4 but only stops within
            // 2, so the ghost does not flicker on and off at one edge.
            return ghost.m_20182_().m_82557_(slot) > (START_DIST * START_DIST);
        }
        return ghost.m_20270_(owner) > START_DIST;
    }

    @Override
    public boolean m_8045_() {
        if (owner == null || owner.m_213877_())
            return false;
        if (ghost.getHireState() != HireState.HIRED)
            return false;
        if (ghost.m_5448_() != null && ghost.m_5448_().m_6084_())
            return false;
        Vec3 slot = getFormationSlot();
        if (slot != null) {
            return ghost.m_20182_().m_82557_(slot) > (STOP_DIST * STOP_DIST);
        }
        // Stops at 2 blocks, below the 4-block start, so a ghost that was just pulled in does not
        // restart straight away.
        return ghost.m_20270_(owner) > STOP_DIST;
    }

    @Override
    public void m_8056_() {
        this.owner = ghost.getOwner();
        this.navTimer = 0;
    }

    @Override
    public void m_8041_() {
        owner = null;
        navTimer = 0;
        ghost.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (owner == null)
            return;

        // Recalculate path periodically
        if (--navTimer <= 0 || ghost.m_21573_().m_26571_()) {
            navTimer = NAV_RECALC;
            Vec3 dest = getFormationSlot();
            if (dest != null) {
                ghost.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, speed);
            } else {
                ghost.m_21573_().m_5624_(owner, speed);
            }
        }

        // Teleport to owner as last resort
        double distSq = ghost.m_20280_(owner);
        // Teleports only after navigation has finished and the ghost is still at least 12 blocks
        // out, so a ghost that is still walking is not snapped away.
        if (distSq >= TELE_START && !ghost.m_21523_() && !ghost.m_20159_() &&
                ghost.m_21573_().m_26571_()) {
            teleportToOwner();
        }
    }

    /**
     * Teleport the ghost to a safe position near the owner.
     * Tries up to 10 random offsets within a 3-block radius.
     */
    private void teleportToOwner() {
        if (!(ghost.m_9236_() instanceof ServerLevel sl) || owner == null)
            return;

        BlockPos op = owner.m_20183_();
        for (int i = 0; i < 10; i++) {
            // x and z offsets run from -3 to 3 and y from -1 to 1, giving 7*3*7 = 147 cells around
            // the owner's feet. If all 10 tries fail, nothing happens this tick, and the next tick
            // tries again while the distance still holds.
            BlockPos tp = op.m_7918_(
                    ghost.m_217043_().m_188503_(7) - 3,
                    ghost.m_217043_().m_188503_(3) - 1,
                    ghost.m_217043_().m_188503_(7) - 3);
            // Require solid ground and two air blocks
            if (sl.m_8055_(tp.m_7495_()).m_280296_() &&
                    sl.m_8055_(tp).m_60812_(sl, tp).m_83281_() &&
                    sl.m_8055_(tp.m_7494_()).m_60812_(sl, tp.m_7494_()).m_83281_()) {
                ghost.m_7678_(tp.m_123341_() + 0.5, tp.m_123342_(), tp.m_123343_() + 0.5,
                        ghost.m_146908_(), ghost.m_146909_());
                // Drops the old path so the ghost does not walk back toward a destination it has
                // already passed.
                ghost.m_21573_().m_26573_();
                return;
            }
        }
    }

    /**
     * Returns the ghost's formation slot position, or null if solo (squad < 2).
     */
    @Nullable
    private Vec3 getFormationSlot() {
        UUID ownerUUID = ghost.getOwnerUUID();
        // Needs both the owner id and the owner entity, because the slot is placed relative to the
        // owner's position.
        if (ownerUUID == null || owner == null)
            return null;
        SquadCoordinator coord = SquadCoordinator.getOrCreate(ownerUUID);
        // A squad of one follows the owner directly instead of holding a slot.
        if (coord.squadSize() < 2)
            return null;
        return coord.getFormationPosition(ghost.m_20148_(), owner);
    }
}
