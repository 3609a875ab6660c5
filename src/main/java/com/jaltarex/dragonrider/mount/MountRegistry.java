package com.jaltarex.dragonrider.mount;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.event.DragonRiderEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.Nullable;

/**
 * MountRegistry — zentrale Registry für {@link MountProvider}.
 *
 * Merkt sich für jedes beschworene Mount den zuständigen Provider in
 * {@link #MOUNT_OWNERS} und delegiert Lifecycle-Aufrufe an ihn.
 */
public final class MountRegistry {

    /**
     * All members are static.
     */
    private MountRegistry() {}

    // ── Liste sortiert ──────────────────────────────────────────────
    // Priorität absteigend, bei Gleichstand nach Klassenname.
    private static final TreeSet<MountProvider> PROVIDERS = new TreeSet<>(
        Comparator.comparingInt(MountProvider::getPriority).reversed()
            .thenComparing(p -> p.getClass().getName()));

    // Mount-UUID → Provider, der das Mount beschworen hat.
    private static final Map<UUID, MountProvider> MOUNT_OWNERS = new ConcurrentHashMap<>();

    // ── Registrierung ──────────────────────────────────────────────────
    public static void register(MountProvider provider) {
        // Ersetzt einen bereits registrierten Provider derselben Klasse
        PROVIDERS.removeIf(p -> p.getClass() == provider.getClass());
        // The comparator only separates providers by priority and then class name. Removing
        // same-class entries first keeps one provider per class. getPriority must not change while
        // registered, or the set's ordering breaks.
        PROVIDERS.add(provider);
    }

    public static boolean unregister(Class<? extends MountProvider> providerClass) {
        // Only the exact class is matched, so subclasses stay registered. Returns true if anything
        // was removed.
        return PROVIDERS.removeIf(p -> p.getClass() == providerClass);
    }

    // ──── Lookup ──────────────────────────────────────────────────────────

    /** Verfügbarer Provider mit der höchsten Priorität, oder {@code null}. */
    @Nullable
    public static MountProvider getHighestPriority() {
        // Iteration runs from highest to lowest priority, so the first available provider wins.
        // isAvailable is queried again on every call.
        for (MountProvider p : PROVIDERS) {
            if (p.isAvailable()) return p;
        }
        return null;
    }

    /** Unveränderliche Kopie aller registrierten Provider. */
    public static List<MountProvider> getAllProviders() {
        // This is a snapshot, so later register or unregister calls do not change the returned
        // list.
        return Collections.unmodifiableList(new ArrayList<>(PROVIDERS));
    }

    /** Findet den ersten Provider, der eine Instanz der gegebenen Klasse ist. */
    public static <T extends MountProvider> Optional<T> findProvider(Class<T> providerClass) {
        for (MountProvider p : PROVIDERS) {
            // isInstance also matches subclasses, unlike unregister. The first match in priority
            // order is returned.
            if (providerClass.isInstance(p)) {
                return Optional.of(providerClass.cast(p));
            }
        }
        return Optional.empty();
    }

    // ── Owner-Tracking ──────────────────────────────────────────────

    /** Provider, der das gegebene Mount beschworen hat, oder {@code null}. */
    @Nullable
    public static MountProvider resolveOwner(Entity mount) {
        // An entry exists only from a successful summon until notifyDismounted.
        return MOUNT_OWNERS.get(mount.m_20148_());
    }

    // ── Lifecycle ──────────────────────────────────────────────────────

    /**
     * Beschwört ein Mount über den verfügbaren Provider mit der höchsten Priorität,
     * merkt sich den Provider in {@link #MOUNT_OWNERS} und feuert
     * {@link DragonRiderEvents.SummonPost}.
     *
     * @param rider    der Reiter
     * @param level    das Server-Level
     * @return das Mount, oder {@code null} wenn kein Provider verfügbar ist oder das Beschwören fehlschlägt
     */
    @Nullable
    public static Entity summonMount(DragonRiderVillager rider, ServerLevel level) {
        MountProvider provider = getHighestPriority();
        if (provider == null) return null;

        Entity mount = provider.summonMount(rider, level);
        if (mount != null) {
            // The owner is recorded before the event is posted, so SummonPost listeners can
            // already resolve it.
            MOUNT_OWNERS.put(mount.m_20148_(), provider);
            MinecraftForge.EVENT_BUS.post(
                new DragonRiderEvents.SummonPost(rider, mount, provider));
        }
        // Null is returned both when the provider fails and when it returns nothing.
        return mount;
    }

    /**
     * Informiert den zuständigen Provider, dass das Mount bestiegen wurde.
     */
    public static void notifyMounted(DragonRiderVillager rider, Entity mount) {
        // Without a recorded owner this may reach a different provider than the one that summoned
        // the mount.
        MountProvider provider = resolveOwnerOrFallback(mount);
        if (provider != null) provider.onMounted(rider, mount);
    }

    /**
     * Informiert den zuständigen Provider über das Absteigen und vergisst
     * die Zuordnung des Mounts.
     */
    public static void notifyDismounted(DragonRiderVillager rider, Entity mount) {
        MountProvider provider = resolveOwnerOrFallback(mount);
        // The entry is dropped before the callback, so resolveOwner returns null during
        // onDismounted.
        MOUNT_OWNERS.remove(mount.m_20148_());
        if (provider != null) provider.onDismounted(rider, mount);
    }

    /**
     * Leitet den Tick an den zuständigen Provider weiter.
     */
    public static void tickMount(DragonRiderVillager rider, Entity mount) {
        MountProvider provider = resolveOwnerOrFallback(mount);
        if (provider != null) provider.tickMount(rider, mount);
    }

    // ── Intern ─────────────────────────────────────────────────────────
    // Ist kein Besitzer bekannt, wird der verfügbare Provider mit der
    // höchsten Priorität verwendet.

    @Nullable
    private static MountProvider resolveOwnerOrFallback(Entity mount) {
        MountProvider owner = MOUNT_OWNERS.get(mount.m_20148_());
        // Returns null only if nothing is recorded and no provider is available.
        return owner != null ? owner : getHighestPriority();
    }

    /** Anzahl registrierter Provider. */
    public static int registeredCount() {
        return PROVIDERS.size();
    }
}
