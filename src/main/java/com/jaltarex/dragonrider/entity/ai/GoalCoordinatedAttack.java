/*
 * Melee attack goal for a rider that re-paths beside its target when it is out of reach and has
 * not moved for a while. m_8037_ counts stalled calls in stuckTimer, m_6739_ checks that count
 * whenever the target is out of reach, and applyFlankApproach rotates the direction to the target
 * by the squad's per-rider angle to choose where to go. m_8041_ resets lastPos and stuckTimer so a
 * later run starts fresh.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.system.SquadCoordinator;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Enhanced melee attack goal with basic flanking coordination.
 *
 * • Attack Logic : If the rider is too far away and stuck for more than 2 seconds,
 *                  it calculates a flanking position using SquadCoordinator.flankAngleOffset.
 * • Swing        : Swings the main hand when an attack lands.
 */
public class GoalCoordinatedAttack extends MeleeAttackGoal {

    private final DragonRiderVillager rider;

    private static final double FLANK_APPROACH_RADIUS = 2.2;
    // STUCK_THRESHOLD / 20 = seconds before flank fires (2 seconds)
    private static final int STUCK_THRESHOLD = 40;

    private Vec3 lastPos = null;
    private int  stuckTimer = 0;

    public GoalCoordinatedAttack(DragonRiderVillager mob, double speed, boolean followTarget) {
        super(mob, speed, followTarget);
        this.rider = mob;
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        lastPos   = null;
        stuckTimer = 0;
    }

    @Override
    public void m_8037_() {
        // A squared distance under 0.01 means the rider moved less than 0.1 blocks since the
        // previous call; any larger move resets the count, so only an unbroken stall counts.
        if (lastPos != null && rider.m_20182_().m_82557_(lastPos) < 0.01) {
            stuckTimer++;
        } else {
            stuckTimer = 0;
        }
        lastPos = rider.m_20182_();
        super.m_8037_();
    }

    @Override
    protected void m_6739_(LivingEntity target, double distToEnemy) {
        double reach = this.m_6639_(target);
        if (distToEnemy > reach) {
            // The comparison is strict, so with STUCK_THRESHOLD at 40 the flank fires on the 41st
            // stalled call. The counter is then zeroed, so another reroute needs a fresh full
            // stall.
            if (stuckTimer > STUCK_THRESHOLD) {
                stuckTimer = 0;
                applyFlankApproach(target);
            }
            return;
        }
        if (!this.m_25564_()) {
            return;
        }
        this.m_25563_();
        rider.m_6674_(InteractionHand.MAIN_HAND);
        rider.m_7327_(target);
    }

    private void applyFlankApproach(LivingEntity target) {
        SquadCoordinator coord = getCoordinator();
        double angleOffset = coord != null
                ? Math.toRadians(coord.flankAngleOffset(rider.m_20148_()))
                : 0.0;

        Vec3 toTarget = target.m_20182_().m_82546_(rider.m_20182_());
        double len = toTarget.m_82553_();
        // Skips the normalisation below when rider and target stand at almost the same spot, which
        // avoids dividing by a near-zero length.
        if (len < 0.01) return;

        double nx = toTarget.f_82479_ / len;
        double nz = toTarget.f_82481_ / len;

        double cos = Math.cos(angleOffset);
        double sin = Math.sin(angleOffset);

        // Rotates the unit vector (nx, nz) by angleOffset. Without a coordinator the angle is 0,
        // so the result is just the plain direction to the target.
        double flankX = nx * cos - nz * sin;
        double flankZ = nx * sin + nz * cos;

        // Subtracting puts the point on the rider's side of the target. Example: with the rider 10
        // blocks east and angle 0, nx is -1, so dest is 2.2 blocks east of the target.
        Vec3 dest = target.m_20182_().m_82492_(
                flankX * FLANK_APPROACH_RADIUS, 0, flankZ * FLANK_APPROACH_RADIUS);

        rider.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.45D);
    }

    @Nullable
    private SquadCoordinator getCoordinator() {
        UUID ownerUUID = rider.getOwnerUUID();
        if (ownerUUID == null) return null;
        return SquadCoordinator.getOrCreate(ownerUUID);
    }
}
