package com.jaltarex.dragonrider.mount;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Ravager;

import org.jetbrains.annotations.Nullable;

/**
 * RavagerMountProvider — Provider für Vanilla-Ravager als Mount (Priorität 1).
 *
 * Der beschworene Ravager greift weder seinen Reiter noch dessen Verbündete an
 * und nimmt von ihnen keinen Schaden. Seine Vanilla-KI wird durch
 * {@link SummonedCreatureAI} ersetzt.
 */
public class RavagerMountProvider implements MountProvider {

    /**
     * The constructor is protected, so subclasses can exist alongside this shared instance.
     */
    public static final RavagerMountProvider INSTANCE = new RavagerMountProvider();

    /** Server-weites AI-Inventar: Mount-UUID → Mount-AI. */
    protected static final Map<UUID, SummonedCreatureAI> MOUNT_AI =
        new ConcurrentHashMap<>();

    protected RavagerMountProvider() {}

    // ── MountProvider-Schnittstelle ─────────────────────────────────

    @Override
    public int getPriority() {
        // Any available provider with a higher priority is chosen before this one.
        return 1;
    }

    @Override
    public boolean isAvailable() {
        // Always available, so while this provider is registered, getHighestPriority never returns
        // null.
        return true;
    }

    @Nullable
    @Override
    public Entity summonMount(DragonRiderVillager rider, ServerLevel level) {
        // Captured for the anonymous subclass below. The rider is matched by UUID, not by
        // reference.
        UUID riderUUID = rider.m_20148_();

        // Reiter und seine Verbündeten sind vor dem Ravager sicher und umgekehrt.
        Ravager ravager = new Ravager(EntityType.f_20518_, level) {
            @Override
            public boolean m_6469_(DamageSource source, float amount) {
                Entity attacker = source.m_7639_();
                // Hits from the rider or from an allied living attacker are refused. The ally test
                // uses the override below.
                if (attacker instanceof LivingEntity living
                        && (living.m_20148_().equals(riderUUID) || m_7307_(living))) {
                    return false;
                }
                boolean hurt = super.m_6469_(source, amount);
                if (hurt) notifyMountHurt(this, source);
                return hurt;
            }

            @Override
            public boolean m_7307_(Entity entity) {
                if (entity.m_20148_().equals(riderUUID)) return true;
                // summonerOf depends on MOUNT_AI, which is only filled further down in this
                // method. Before that, or after forget, only the UUID check and super apply.
                DragonRiderVillager summoner = RavagerMountProvider.summonerOf(this);
                if (summoner != null && summoner.m_7307_(entity)) return true;
                return super.m_7307_(entity);
            }

            @Override
            public boolean m_7327_(Entity target) {
                // Neither the rider nor its allies are accepted as targets.
                if (target.m_20148_().equals(riderUUID)) return false;
                if (target instanceof LivingEntity living && m_7307_(living)) return false;
                return super.m_7327_(target);
            }
        };

        // Neben dem Reiter in Blickrichtung spawnen
        double yaw = Math.toRadians(rider.m_146908_());
        // This offsets the spawn 1.5 blocks along the rider's facing. Yaw 0 gives (x, z + 1.5),
        // and yaw 90 gives (x - 1.5, z).
        double spawnX = rider.m_20185_() - Math.sin(yaw) * 1.5;
        double spawnZ = rider.m_20189_() + Math.cos(yaw) * 1.5;
        ravager.m_7678_(spawnX, rider.m_20186_(), spawnZ, rider.m_146908_(), 0.0F);

        // Vanilla-Ziele entfernen; SummonedCreatureAI übernimmt.
        ravager.f_21345_.m_262460_(g -> true);
        ravager.f_21346_.m_262460_(g -> true);

        // Summoned Creature AI registrieren
        SummonedCreatureAI ai = new SummonedCreatureAI(ravager, riderUUID);
        // This must come after both selectors are emptied, or the vanilla goals would still
        // compete with these.
        ai.registerGoals(ravager.f_21345_, ravager.f_21346_);
        // Keyed by the ravager's UUID. The entry remains until onDismounted or forget removes it.
        MOUNT_AI.put(ravager.m_20148_(), ai);

        // Nicht despawnen
        ravager.m_21530_();

        // Keine Ausrüstung droppen
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // A chance of 0 for every slot.
            ravager.m_21409_(slot, 0.0f);
        }

        // Added to the level only after setup, so it never appears without its goals.
        level.m_7967_(ravager);
        return ravager;
    }

    /** Reiter, der den Ravager beschworen hat, oder {@code null}. */
    @Nullable
    public static DragonRiderVillager summonerOf(Ravager ravager) {
        SummonedCreatureAI ai = MOUNT_AI.get(ravager.m_20148_());
        return ai != null ? ai.getSummoner() : null;
    }

    /** KI des Ravagers, oder {@code null}. */
    @Nullable
    public static SummonedCreatureAI getAiFor(Ravager ravager) {
        return MOUNT_AI.get(ravager.m_20148_());
    }

    @Override
    public void onMounted(DragonRiderVillager rider, Entity mount) {}

    @Override
    public void onDismounted(DragonRiderVillager rider, Entity mount) {
        // Dismounting ends the ravager entirely: its AI entry is dropped and the mount is
        // discarded. Other entity types are left alone, as in tickMount.
        if (!(mount instanceof Ravager)) return;
        MOUNT_AI.remove(mount.m_20148_());
        mount.m_146870_();
    }

    @Override
    public void tickMount(DragonRiderVillager rider, Entity mount) {
        // Other entity types are skipped, for instance when the registry fallback routes another
        // provider's mount here.
        if (!(mount instanceof Ravager ravager)) return;
        SummonedCreatureAI ai = MOUNT_AI.get(ravager.m_20148_());
        if (ai == null) return;

        ai.tick();
    }

    /**
     * Muss aufgerufen werden, wenn das Mount Schaden erleidet.
     * Leitet an {@link SummonedCreatureAI#onHurt(DamageSource)} weiter.
     *
     * @param mount     das Mount
     * @param source    die Quelle des Angriffs
     */
    public static void notifyMountHurt(Entity mount, DamageSource source) {
        // Does nothing for mounts that have no AI entry.
        SummonedCreatureAI ai = MOUNT_AI.get(mount.m_20148_());
        if (ai != null) {
            ai.onHurt(source);
        }
    }

    /**
     * Entfernt die AI für ein Mount aus der Map, ohne das Mount selbst zu entfernen.
     *
     * @param mount     das Mount
     */
    public static void forget(Entity mount) {
        // The mount stays in the world, but summonerOf and getAiFor return null for it afterwards.
        MOUNT_AI.remove(mount.m_20148_());
    }
}
