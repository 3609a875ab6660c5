package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * NearbyThreatCache
 *
 * Per-rider cache for the nearby-aggressor scan.
 * A found aggressor is reused for up to CACHE_TTL_TICKS calls while it stays
 * alive, and at most one scan runs per game tick.
 */
public class NearbyThreatCache {

    private static final int CACHE_TTL_TICKS = 20;
    public static final double SCAN_RADIUS = 16.0;

    private final DragonRiderVillager rider;
    private @Nullable LivingEntity cachedAggressor = null;
    private int ttl = 0;
    /**
     * Starts at -1 so the first call never takes the same-tick shortcut.
     */
    private long lastScanTick = -1L; // same-tick deduplication

    public NearbyThreatCache(DragonRiderVillager rider) {
        this.rider = rider;
    }

    /**
     * Returns the cached aggressor, re-scanning only when the TTL has expired
     * or the cached aggressor is gone.
     *
     * <p>
     * Two scan priorities are checked on a cache miss (both within
     * {@value SCAN_RADIUS} blocks):
     * <ol>
     * <li><b>Villagers</b> — any {@link net.minecraft.world.entity.npc.AbstractVillager}
     * nearby whose
     * last-hurt-by is a valid aggressor is surfaced first.</li>
     * <li><b>Fellow DragonRiders</b> — if no villager threat was found, the
     * attacker of any other DragonRiderVillager nearby is surfaced as the next
     * likely aggressor, so that riders can assist each other.</li>
     * </ol>
     */
    @Nullable
    public LivingEntity getAggressor() {
        long cur = rider.m_9236_().m_46467_();

        // Same-tick: return already-computed cache without re-scanning
        if (cur == lastScanTick)
            return cachedAggressor;

        // A hit uses one TTL unit per call, not per tick, so 20 calls reuse the aggressor. A null
        // or dead cached entry falls through to a rescan.
        if (ttl > 0 && cachedAggressor != null && cachedAggressor.m_6084_()) {
            ttl--;
            return cachedAggressor;
        }

        // Cache expired or stale — pay for exactly one scan this tick
        lastScanTick = cur;
        // A null result also sets the TTL, but a hit needs a non-null entry. So with no aggressor
        // around, the next tick rescans, and only calls in the same tick get null for free.
        ttl = CACHE_TTL_TICKS;
        cachedAggressor = scan();
        return cachedAggressor;
    }

    /**
     * Invalidates the cache immediately.
     */
    public void invalidate() {
        cachedAggressor = null;
        ttl = 0;
        // -1 makes the same-tick shortcut miss, so the next call scans even within this tick.
        lastScanTick = -1L;
    }

    /**
     * Forces an immediate re-scan, resets the TTL, and returns the result.
     * Use this where freshness matters more than throughput, so the next
     * {@link #getAggressor()} call reuses it for the next
     * {@value CACHE_TTL_TICKS} ticks.
     */
    @Nullable
    public LivingEntity forceScan() {
        // Skips both the TTL and the same-tick check. It stamps the tick so other calls in this
        // tick reuse the result.
        lastScanTick = rider.m_9236_().m_46467_();
        ttl = CACHE_TTL_TICKS;
        cachedAggressor = scan();
        return cachedAggressor;
    }

    // ── Internal scan ─────────────────────────────────────────────────────────

    @Nullable
    private LivingEntity scan() {
        // One entity query shared by both passes
        AABB scanBox = rider.m_20191_().m_82400_(SCAN_RADIUS);
        // The box grows by 16 on every side. Only living entities that have a last attacker are
        // kept.
        List<LivingEntity> candidates = rider.m_9236_().m_6443_(
                LivingEntity.class, scanBox, e -> e.m_6084_() && e.m_21188_() != null);

        // Priority 1 — a villager that has been attacked
        for (LivingEntity candidate : candidates) {
            // A villager's attacker always wins over a rider's attacker. Within each pass, the
            // order of the query list decides.
            if (!(candidate instanceof AbstractVillager))
                continue;
            LivingEntity attacker = candidate.m_21188_();
            if (isValidAggressor(attacker))
                return attacker;
        }

        // Priority 2 — a fellow DragonRiderVillager is being attacked
        for (LivingEntity candidate : candidates) {
            // Skips itself. The rider's own attacker is never returned from this pass.
            if (!(candidate instanceof DragonRiderVillager fellow) || fellow == rider)
                continue;
            LivingEntity attacker = fellow.m_21188_();
            if (isValidAggressor(attacker))
                return attacker;
        }

        return null;
    }

    private boolean isValidAggressor(@Nullable LivingEntity mob) {
        if (mob == null)
            return false;
        if (!mob.m_6084_())
            return false;
        // The rider itself and its allies are never surfaced as aggressors.
        if (mob == rider)
            return false;
        // Skip attackers allied to this rider
        if (rider.m_7307_(mob))
            return false;
        return true;
    }
}
