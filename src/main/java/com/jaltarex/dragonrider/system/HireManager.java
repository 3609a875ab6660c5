/*
 * Tracks one Dragon Rider's hire through an owner UUID, a cached owner reference and a countdown
 * timer. activate sets all three, marks the rider HIRED, registers it in the owner's
 * SquadCoordinator and posts a Hire event. endHire reverses this, removes the squad once it is
 * empty, and posts Unhire. tick counts down only while HIRED and otherwise runs follow-owner
 * behavior, which can itself end the hire. save and load persist the timer and owner UUID, and
 * load re-registers the rider because SquadCoordinator keeps membership only in a static map.
 */
package com.jaltarex.dragonrider.system;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;
import com.jaltarex.dragonrider.event.DragonRiderEvents;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.Nullable;

/**
 * Manages the hire lifecycle for a single DragonRiderVillager.
 * Keeps ownership tracked by UUID
 * and exposes clean API for the entity to call each tick.
 */
public class HireManager {

    public static final int HIRE_DURATION_TICKS = 72000; // 60 minutes
    public static final int HIRE_COST = 20;

    /**
     * Both thresholds are squared so they compare directly with a squared distance: 144 is 12
     * squared and 16 is 4 squared. Between 4 and 12 blocks the rider only paths toward the owner;
     * at 12 or more it may also teleport.
     */
    private static final double TELEPORT_START_DIST_SQ = 144.0; // 12 blocks
    private static final double TELEPORT_STOP_DIST_SQ  = 16.0;  // 4 blocks

    private final DragonRiderVillager rider;
    @Nullable private UUID ownerUUID;
    /**
     * getOwner reuses this until its check fails, then looks the owner up again by ownerUUID;
     * after load it stays null until that first lookup.
     */
    @Nullable private Player cachedOwner;
    private int hireTimer;

    public HireManager(DragonRiderVillager rider) {
        this.rider = rider;
    }

    // ── Server tick ────────────────────────────────────────────────────────

    public void tick() {
        if (rider.getHireState() != HireState.HIRED) return;
        // The timer is decremented before the test, so a timer of 1 ends the hire on this tick and
        // any value at or below 1 ends it at once.
        if (--hireTimer <= 0) { endHire(); return; }
        handleHiredBehavior();
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    public void activate(Player player) {
        ownerUUID = player.m_20148_();
        cachedOwner = player;
        hireTimer = HIRE_DURATION_TICKS;
        rider.setHireState(HireState.HIRED);
        takeArmorFromPlayer(player);
        // ownerUUID is assigned first, so the squad is keyed by the new owner.
        SquadCoordinator.getOrCreate(ownerUUID).register(rider.m_20148_());
        rider.m_5496_(SoundEvents.f_12509_, 1f, 1f);
        player.m_213846_(Component.m_237113_("§aDragon Rider hired for §e1 hour§a!"));
        MinecraftForge.EVENT_BUS.post(
                new DragonRiderEvents.Hire(rider, player)
        );
    }

    public void endHire() {
        // The owner is read before the fields are cleared so the Unhire event below still receives
        // it; it may be null if the lookup finds nobody.
        Player ownerAtEnd = getOwner();
        if (rider.m_20159_()) {
            rider.dismountAndNotify();
        }
        if (ownerUUID != null) {
            SquadCoordinator coord = SquadCoordinator.getOrCreate(ownerUUID);
            coord.unregister(rider.m_20148_());
            // Removing an empty squad keeps the static registry from holding entries for owners
            // with no riders left.
            if (coord.squadSize() == 0) SquadCoordinator.disband(ownerUUID);
        }
        ownerUUID = null;
        cachedOwner = null;
        hireTimer = 0;
        rider.setHireState(HireState.NEUTRAL);
        rider.m_6710_(null);
        rider.equipNetherite();
        rider.getThreatCache().invalidate();
        rider.m_5496_(SoundEvents.f_12507_, 1f, 1f);
        MinecraftForge.EVENT_BUS.post(
                new DragonRiderEvents.Unhire(rider, ownerAtEnd)
        );
    }

    // ── Hired behavior ─────────────────────────────────────────────────────

    private void handleHiredBehavior() {
        if (rider.m_5803_()) {
            rider.m_21573_().m_26573_();
            rider.m_20334_(0, rider.m_20184_().f_82480_, 0);
            return;
        }

        if (rider.isMountedOnDragon()) return;

        Player owner = getOwner();
        // A missing or failed owner ends the hire early, before the timer runs out.
        if (owner == null || !owner.m_6084_()) { endHire(); return; }
        if (owner.m_5833_()) return;

        // Let target AI handle combat
        if (rider.m_5448_() != null) return;

        double distSq = rider.m_20280_(owner);

        // Pathing is requested on every tick beyond 4 blocks, so the following test sees the
        // navigation state right after this request.
        if (distSq > TELEPORT_STOP_DIST_SQ) {
            rider.m_21573_().m_5624_(owner, 1.2);
        }

        // Teleporting needs both the 12-block distance and the navigation check below, so a rider
        // that is far away but still pathing keeps walking.
        if (distSq >= TELEPORT_START_DIST_SQ && !rider.m_21523_() && !rider.m_20159_()) {
            if (rider.m_21573_().m_26571_()) {
                teleportToOwner(owner);
            }
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────

    private void takeArmorFromPlayer(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack armor = player.m_6844_(slot);
            if (!armor.m_41619_()) {
                rider.m_8061_(slot, armor.m_41777_());
                rider.m_21409_(slot, 0f);
                player.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Makes up to 10 random tries and quietly gives up if none passes, so the rider stays put
     * until a later tick.
     */
    private void teleportToOwner(Player owner) {
        if (!(rider.m_9236_() instanceof ServerLevel serverLevel)) return;
        BlockPos ownerPos = owner.m_20183_();
        // Try a few random spots near the owner: solid floor, two free blocks above
        for (int i = 0; i < 10; i++) {
            BlockPos teleportPos = ownerPos.m_7918_(
                    rider.m_217043_().m_188503_(7) - 3,
                    rider.m_217043_().m_188503_(3) - 1,
                    rider.m_217043_().m_188503_(7) - 3
            );
            if (serverLevel.m_8055_(teleportPos.m_7495_()).m_280296_()
                    && serverLevel.m_8055_(teleportPos).m_60812_(serverLevel, teleportPos).m_83281_()
                    && serverLevel.m_8055_(teleportPos.m_7494_()).m_60812_(serverLevel, teleportPos.m_7494_()).m_83281_()) {
                // Adding 0.5 on x and z centers the rider on the chosen block while keeping its
                // current rotation.
                rider.m_7678_(
                        teleportPos.m_123341_() + 0.5,
                        teleportPos.m_123342_(),
                        teleportPos.m_123343_() + 0.5,
                        rider.m_146908_(), rider.m_146909_()
                );
                rider.m_21573_().m_26573_();
                return;
            }
        }
    }

    // ── Accessors ──────────────────────────────────────────────────────────

    @Nullable
    public Player getOwner() {
        if (ownerUUID == null) return null;
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (rider.m_9236_() instanceof ServerLevel serverLevel) {
            // The lookup happens only on a ServerLevel; elsewhere the cached value, possibly null,
            // is returned unchanged.
            cachedOwner = serverLevel.m_46003_(ownerUUID);
        }
        return cachedOwner;
    }

    @Nullable public UUID getOwnerUUID() { return ownerUUID; }
    /**
     * Returns false whenever no owner is set, so an unhired rider matches no player.
     */
    public boolean isHiredBy(Player player) { return ownerUUID != null && ownerUUID.equals(player.m_20148_()); }
    public int getHireTimer() { return hireTimer; }

    // ── NBT ────────────────────────────────────────────────────────────────

    public void save(CompoundTag tag) {
        tag.m_128405_("HireTimer", hireTimer);
        // The key is written only while an owner is set; load then leaves ownerUUID untouched when
        // it is absent.
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
    }

    public void load(CompoundTag tag) {
        hireTimer = tag.m_128451_("HireTimer");
        if (tag.m_128403_("OwnerUUID")) {
            ownerUUID = tag.m_128342_("OwnerUUID");
            // register skips duplicates, so loading the same rider again does not grow the squad.
            SquadCoordinator.getOrCreate(ownerUUID).register(rider.m_20148_());
        }
    }
}
