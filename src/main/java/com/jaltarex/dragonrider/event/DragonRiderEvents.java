/*
 * Defines the mod's rider lifecycle events for the Forge event bus as static nested classes inside
 * one holder that cannot be instantiated. Every event extends NpcEvent, which keeps the rider
 * passed to its constructor. Subclasses add an owner, a mount or a provider. Every field is final
 * and exposed only through a getter, so a listener can read an event's data but not replace it.
 * Only SummonPre is marked cancelable.
 */
package com.jaltarex.dragonrider.event;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.mount.MountProvider;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * DragonRiderEvents — alle Events des DragonRider-Mods auf einen Blick.
 *
 * ── DragonRiderVillager-Events (NPC-Lifecycle) ──────────────────────────────────────
 *   Hire, Unhire, SummonPre (Cancelable), SummonPost, MountDeath
 */
public final class DragonRiderEvents {

    /**
     * The private constructor keeps this class a pure namespace for the nested event types.
     */
    private DragonRiderEvents() {}

    // ── Basisklasse aller NPC-Events ──────────────────────────────────────────
    public abstract static class NpcEvent extends Event {
        private final DragonRiderVillager rider;

        /**
         * The constructor is protected, so only subclasses can create an event with a rider
         * attached.
         */
        protected NpcEvent(DragonRiderVillager rider) {
            this.rider = rider;
        }

        public DragonRiderVillager getRider() { return rider; }
    }

    /** NPC erfolgreich hired. */
    public static class Hire extends NpcEvent {
        private final Player owner;

        public Hire(DragonRiderVillager rider, Player owner) {
            super(rider);
            this.owner = owner;
        }

        public Player getOwner() { return owner; }
    }

    /** NPC freigelassen. {@code owner} kann {@code null} sein. */
    public static class Unhire extends NpcEvent {
        @Nullable private final Player owner;

        public Unhire(DragonRiderVillager rider, @Nullable Player owner) {
            super(rider);
            this.owner = owner;
        }

        /**
         * A listener must null-check this owner before using it, because an Unhire can be posted
         * without one.
         */
        @Nullable public Player getOwner() { return owner; }
    }

    /**
     * Vor dem Beschwören eines Mounts. Abbrechbar.
     */
    @Cancelable
    public static class SummonPre extends NpcEvent {
        public SummonPre(DragonRiderVillager rider) { super(rider); }
    }

    /**
     * Feuert, nachdem ein Provider das Mount erfolgreich beschworen hat.
     */
    public static class SummonPost extends NpcEvent {
        private final Entity mount;
        private final MountProvider provider;

        /**
         * MountRegistry.summonMount posts this only when the provider returned a non-null mount.
         * It also maps the mount's UUID to the provider first, so resolveOwner(getMount()) inside
         * a listener yields getProvider().
         */
        public SummonPost(DragonRiderVillager rider, Entity mount, MountProvider provider) {
            super(rider);
            this.mount = mount;
            this.provider = provider;
        }

        public Entity getMount() { return mount; }
        public MountProvider getProvider() { return provider; }
    }

    /** Mount ist gestorben. */
    public static class MountDeath extends NpcEvent {
        private final Entity mount;

        public MountDeath(DragonRiderVillager rider, Entity mount) {
            super(rider);
            this.mount = mount;
        }

        public Entity getMount() { return mount; }
    }
}
