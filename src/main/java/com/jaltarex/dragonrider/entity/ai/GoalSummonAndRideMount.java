package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.mount.MountRegistry;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

/**
 * GoalSummonAndRideMount
 *
 * Walks the rider to its pending mount and rides it when:
 * - The rider is NOT already on a mount
 * - No other summon is in progress
 * - The rider's health is at or below HP_RIDE_THRESHOLD
 * - A living pending mount entity is waiting to be ridden
 *
 * Once within MOUNT_DIST of the mount, the rider starts riding it,
 * MountRegistry is notified and the pending mount is cleared.
 */
public class GoalSummonAndRideMount extends Goal {

    /**
     * At or below 20 health. This is lower than the 30 used to summon in GoalSummonMountAtLowHP.
     */
    public static final float HP_RIDE_THRESHOLD = 20.0f;

    private static final double MOUNT_DIST = 2.5;
    private static final int PATH_RECALC_INTERVAL = 20;

    private final DragonRiderVillager rider;
    private int pathTimer = 0;

    public GoalSummonAndRideMount(DragonRiderVillager rider) {
        this.rider = rider;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        // Never runs on the client side.
        if (rider.m_9236_().m_5776_())
            return false;
        if (rider.isMountedOnDragon())
            return false; // already riding
        if (rider.isSummoningMount())
            return false; // another summon in progress
        if (rider.m_21223_() > HP_RIDE_THRESHOLD)
            return false; // HP too high
        Entity mount = rider.getPendingMount();
        return mount != null && mount.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        if (rider.isMountedOnDragon())
            return false; // already riding
        Entity mount = rider.getPendingMount();
        // Health is not checked again, so once started the rider keeps heading to the mount even
        // after healing above 20.
        return mount != null && mount.m_6084_();
    }

    @Override
    public void m_8056_() {
        // While this flag is set, the start check refuses a second run. It is cleared in stop or
        // when the rider reaches the mount.
        rider.setSummoningMount(true);
        pathTimer = 0;
        navigateToMount();
    }

    @Override
    public void m_8037_() {
        Entity mount = rider.getPendingMount();
        if (mount == null || !mount.m_6084_())
            return;

        // Paths once at start, then every 20 ticks after that.
        if (++pathTimer >= PATH_RECALC_INTERVAL) {
            pathTimer = 0;
            navigateToMount();
        }

        // 2.5 squared is 6.25.
        if (rider.m_20280_(mount) <= MOUNT_DIST * MOUNT_DIST) {
            mountUp(mount);
        }
    }

    @Override
    public void m_8041_() {
        rider.setSummoningMount(false);
        pathTimer = 0;
    }

    private void navigateToMount() {
        Entity mount = rider.getPendingMount();
        if (mount == null)
            return;
        rider.m_21573_().m_5624_(mount, 1.4);
    }

    private void mountUp(@Nullable Entity mount) {
        rider.setSummoningMount(false);
        rider.m_21573_().m_26573_();

        if (mount == null || !mount.m_6084_())
            return;

        // Force riding so the mount's passenger checks are bypassed.
        boolean mounted = rider.m_7998_(mount, true);
        // If riding fails, the pending mount is kept. The goal continues and tries again on the
        // next tick in range.
        if (mounted) {
            MountRegistry.notifyMounted(rider, mount);
            // Clearing the pending mount only after success is what ends the continue check.
            rider.setPendingMount(null);
            rider.applyMountRegeneration();
        }
    }
}
