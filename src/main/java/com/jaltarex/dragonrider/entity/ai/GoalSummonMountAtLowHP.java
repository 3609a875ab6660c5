package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.event.DragonRiderEvents;
import com.jaltarex.dragonrider.mount.MountRegistry;

import java.util.EnumSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.Nullable;

/**
 * GoalSummonMountAtLowHP
 *
 * When the DragonRider's health drops to or below HP_SUMMON_THRESHOLD
 * AND no mount is currently active or pending, the rider stops moving and runs
 * the mount-summon animation: goat-horn sound variant 0 and a brief
 * 2-second (40-tick) "call" pause before the mount is summoned.
 *
 * One summon per "low-HP phase": the goal will not re-trigger until the
 * rider's HP rises above the threshold again. This prevents infinite
 * summon spam.
 */
public class GoalSummonMountAtLowHP extends Goal {

    /** Trigger at or below this health. */
    public static final float HP_SUMMON_THRESHOLD = 30f;

    /**
     * Duration of the summon animation in ticks (2 in-game seconds).
     * ~20 ticks/second → 40 ticks total.
     */
    private static final int SUMMON_ANIM_TICKS = 40;

    /**
     * Registry id of goat-horn sound variant 0.
     */
    private static final ResourceLocation GOAT_HORN_SOUND_0_ID = new ResourceLocation("minecraft",
            "item.goat_horn.sound.0");

    private final DragonRiderVillager rider;
    /**
     * Set when the animation starts, and cleared only when health is seen above 30. This blocks a
     * second summon within the same low-health phase.
     */
    private boolean mountConsumedThisPhase = false;
    private int animTimer = 0;

    public GoalSummonMountAtLowHP(DragonRiderVillager rider) {
        this.rider = rider;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (rider.m_9236_().m_5776_())
            return false;

        // Already on a mount — nothing to do
        if (rider.isMountedOnDragon())
            return false;

        // A mount is already queued for arrival
        if (rider.getPendingMount() != null)
            return false;

        // Already running the animation
        if (animTimer > 0)
            return false;

        // Only trigger at/under threshold
        if (rider.m_21223_() > HP_SUMMON_THRESHOLD) {
            // The reset only happens when this check runs with health above the threshold.
            mountConsumedThisPhase = false; // reset for future threat
            return false;
        }

        // Already consumed a mount for this low-HP phase — wait for regeneration
        if (mountConsumedThisPhase)
            return false;

        // Only bother if at least one mount is registered
        return MountRegistry.getHighestPriority() != null;
    }

    @Override
    public boolean m_8045_() {
        // Runs exactly while the animation counts down. After the summon tick animTimer is 0 and
        // the goal ends.
        return animTimer > 0;
    }

    @Override
    public void m_8056_() {
        // Allow Forge mods to cancel this summon before animation begins
        DragonRiderEvents.SummonPre pre = new DragonRiderEvents.SummonPre(rider);
        MinecraftForge.EVENT_BUS.post(pre);
        if (pre.isCanceled()) {
            // On cancel animTimer stays 0, so the goal ends at once. With the flag false, a later
            // start check may post the event again.
            mountConsumedThisPhase = false;
            return;
        }

        animTimer = SUMMON_ANIM_TICKS;
        // Set before the summon, so the phase stays used up even if no mount results.
        mountConsumedThisPhase = true;
        rider.setSummoningMount(true);

        // Stop moving — we're "calling"
        rider.m_21573_().m_26573_();

        // Play goat-horn variant 0
        if (rider.m_9236_() instanceof ServerLevel sl) {
            playGoatHornVariant0(sl);
        }
    }

    /**
     * Ticked on every game tick, so the 40-tick countdown lasts 2 seconds.
     */
    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        // Counts 40 down to 0, and the summon happens on the 40th tick. A cancelled start leaves
        // the timer at 0, so its tick does nothing.
        if (animTimer <= 0 || --animTimer > 0)
            return;

        // Animation complete — summon the mount
        rider.setSummoningMount(false);

        // The summoning flag is cleared before the pending mount is set. A non-null pending mount
        // then blocks this goal and lets GoalSummonAndRideMount start.
        if (rider.m_9236_() instanceof ServerLevel sl) {
            Entity mount = MountRegistry.summonMount(rider, sl);
            // If no mount comes back, the pending mount stays null, and only health rising above
            // 30 re-arms the summon.
            rider.setPendingMount(mount);
        }
    }

    @Override
    public void m_8041_() {
        // Stopping mid-animation drops the summon, but mountConsumedThisPhase stays true.
        rider.setSummoningMount(false);
        animTimer = 0;
    }

    // ── Sound ─────────────────────────────────────────────────────────────────

    private void playGoatHornVariant0(ServerLevel sl) {
        // Prefer the registered SoundEvent if available; fall back to a generic
        // sound otherwise.
        SoundEvent sound = resolveGoatHornVariant0();
        // A volume of 4.0 is above the normal 1.0, so the call can be heard from farther away.
        sl.m_5594_(null, rider.m_20183_(), sound, SoundSource.NEUTRAL, 4.0f, 1.0f);
    }

    @Nullable
    private SoundEvent resolveGoatHornVariant0() {
        SoundEvent sound = BuiltInRegistries.f_256894_.m_7745_(GOAT_HORN_SOUND_0_ID);
        if (sound != null)
            return sound;
        // Fallback for when the registry has no entry under that id.
        return SoundEvents.f_215699_;
    }
}
