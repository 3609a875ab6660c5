package com.jaltarex.dragonrider.system;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * SquadCoordinator
 *
 * One instance per player who has hired Dragon Riders.
 * Stored in a server-side static map keyed by owner UUID.
 *
 * Responsibilities:
 *  - Assigns each rider a formation slot (flank position around the player)
 *  - Tracks which NPC holds the tanky front role (last added = guard)
 *  - Caps how many NPCs can engage the same mob target (MAX_PER_TARGET)
 *  - finds alternative targets when the primary is overloaded
 */
@Mod.EventBusSubscriber(modid = "dragonrider", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SquadCoordinator {

    /** Max NPCs that can swarm the same target at once */
    public static final int MAX_PER_TARGET = 2;

    /** Formation ring radius around the owner */
    public static final double FORMATION_RADIUS = 2.8;

    // Starting angle of the ring — gives the ring a nicer start position
    private static final double BASE_ANGLE_OFFSET_DEG = 135.0;

    // ── Registry ───────────────────────────────────────────────────────────

    private static final Map<UUID, SquadCoordinator> SQUADS = new HashMap<>();

    private final UUID ownerUUID;

    /** Ordered list of hired NPC UUIDs. Index 0 = first hired, last = tank guard. */
    private final List<UUID> members = new ArrayList<>();

    /** NPCs currently engaged in combat: npcUUID → targetUUID */
    private final Map<UUID, UUID> npcTarget = new HashMap<>();

    /** Number of NPCs engaged on each target: targetUUID → count */
    private final Map<UUID, Integer> targetLoad = new HashMap<>();

    // ── Constructor ────────────────────────────────────────────────────────

    private SquadCoordinator(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Clears all squads so none carry into the next server session. Riders re-register when
        // they load.
        SQUADS.clear();
    }

    // ── Static accessors ───────────────────────────────────────────────────

    public static SquadCoordinator getOrCreate(UUID ownerUUID) {
        return SQUADS.computeIfAbsent(ownerUUID, SquadCoordinator::new);
    }

    @Nullable
    public static SquadCoordinator get(UUID ownerUUID) {
        return SQUADS.get(ownerUUID);
    }

    public static Set<UUID> getAllOwners() {
        // A read-only view of the live keys. It changes as squads are created or disbanded, so it
        // must not be iterated while that happens.
        return Collections.unmodifiableSet(SQUADS.keySet());
    }

    /** Remove squad for this owner (no members left). */
    public static void disband(UUID ownerUUID) {
        SQUADS.remove(ownerUUID);
    }

    // ── Membership ─────────────────────────────────────────────────────────

    public void register(UUID npcId) {
        // Duplicates are skipped, so re-registering after a load keeps the rider's original index
        // and formation slot.
        if (!members.contains(npcId)) members.add(npcId);
    }

    public void unregister(UUID npcId) {
        // Engagement is released before removal so targetLoad never counts a rider that has left.
        releaseEngagement(npcId);
        members.remove(npcId);
    }

    public int squadSize()                   { return members.size(); }
    public List<UUID> getMembers()           { return Collections.unmodifiableList(members); }
    public int memberIndex(UUID npcId)       { return members.indexOf(npcId); }

    /** The last-hired NPC acts as the front-line tank.
     *  Only designated when the squad has 2+ members. */
    public boolean isGuard(UUID npcId) {
        if (members.size() < 2) return false;
        // An unknown id gives index -1, which never matches size-1 once size ≥ 2.
        return members.indexOf(npcId) == members.size() - 1;
    }

    // ── Engagement ─────────────────────────────────────────────────────────

    /**
     * Returns true if this NPC is allowed to attack this target.
     * Always true if the NPC is already fighting that target.
     */
    public boolean canEngage(UUID npcId, UUID targetId) {
        UUID current = npcTarget.get(npcId);
        // current is null when the NPC is idle. targetId must not be null.
        if (targetId.equals(current)) return true;
        // With MAX_PER_TARGET 2, loads of 0 or 1 allow the attack and 2 refuses it.
        return targetLoad.getOrDefault(targetId, 0) < MAX_PER_TARGET;
    }

    public void registerEngagement(UUID npcId, UUID targetId) {
        // The old target is released first, so switching targets moves the count. Registering the
        // same target again leaves its count unchanged.
        releaseEngagement(npcId);
        npcTarget.put(npcId, targetId);
        targetLoad.merge(targetId, 1, Integer::sum);
    }

    public void releaseEngagement(UUID npcId) {
        UUID old = npcTarget.remove(npcId);
        if (old != null) {
            int count = targetLoad.getOrDefault(old, 0);
            // An entry is removed instead of being stored as 0, so every key in targetLoad has a
            // count of at least 1.
            if (count <= 1) targetLoad.remove(old);
            else targetLoad.put(old, count - 1);
        }
    }

    /**
     * Find an unburdened hostile nearby the NPC could take instead.
     * Returns null if none available within range.
     */
    @Nullable
    public LivingEntity findAlternativeTarget(DragonRiderVillager rider, LivingEntity overloadedTarget) {
        List<Monster> candidates = rider.m_9236_().m_6443_(
                Monster.class,
                rider.m_20191_().m_82400_(20.0),
                e -> e.m_6084_()
                        && !rider.m_7307_(e)
                        && !e.m_20148_().equals(overloadedTarget.m_20148_())
        );
        LivingEntity best = null;
        int bestLoad = Integer.MAX_VALUE;
        for (Monster m : candidates) {
            int load = targetLoad.getOrDefault(m.m_20148_(), 0);
            // Strict < keeps the earliest candidate among ties. A load of 0 cannot be beaten, so
            // the scan stops there.
            if (load < bestLoad) { bestLoad = load; best = m; if (load == 0) break; }
        }
        // Returns null when the list is empty or when every candidate is already at the cap.
        return (best != null && bestLoad < MAX_PER_TARGET) ? best : null;
    }

    // ── Formation ──────────────────────────────────────────────────────────

    /**
     * Returns the formation position this NPC should hold, relative to owner.
     * Slots are spread evenly around a ring so riders don't clump together.
     * The formation updates naturally as new members register.
     */
    public Vec3 getFormationPosition(UUID npcId, Player owner) {
        int idx   = members.indexOf(npcId);
        int size  = Math.max(members.size(), 1);
        // Example: 2 members give steps of 120°, so the slots are at 135° and 255°. 4 members give
        // 90°, so the slots are at 135°, 225°, 315° and 45°. An unknown id (index -1) lands at
        // 15°.
        double stepDeg = 360.0 / Math.max(size, 3); // minimum 3-way spread
        double angleDeg = BASE_ANGLE_OFFSET_DEG + (stepDeg * idx);
        double angleRad = Math.toRadians(angleDeg);
        double dx = Math.sin(angleRad) * FORMATION_RADIUS;
        // sin drives x and cos drives z. The slot stays at the owner's height, 2.8 blocks out.
        double dz = Math.cos(angleRad) * FORMATION_RADIUS;
        return owner.m_20182_().m_82520_(dx, 0, dz);
    }

    /**
     * Extra angle offset used to further spread attackers
     * around the mob. Returns degrees.
     */
    public double flankAngleOffset(UUID npcId) {
        int idx = members.indexOf(npcId);
        int size = Math.max(members.size(), 1);
        // Spread within an 120° arc so NPCs don't all rush the exact same point
        return ((double) idx / size) * 120.0;
    }
}
