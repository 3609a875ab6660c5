/*
 * Drives a dragon rider through the mount life cycle on a TestHost level, checking its state and
 * the events it posts. Two static Forge handlers, registered once for the class, do the watching.
 * They record every NpcEvent, cancel SummonPre for the rider held in cancelFor, and note where
 * each SummonPost mount should stand. They also zero damage to the entity in victim while timing
 * Ravager hits on it. All this state is static and never cleared, so lookups filter by rider
 * identity. The registry test removes its own providers in a finally block, leaving the built-in
 * Ravager provider on top again.
 */
package com.jaltarex.dragonrider.mount;

import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.TestHost;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.event.DragonRiderEvents.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;

class MountTest {
    /**
     * Shared by every test and never cleared; events() narrows it to one rider by identity, so
     * riders from earlier tests never enter a count.
     */
    static final List<NpcEvent> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * Filled on each SummonPost with the point 1.5 blocks along the rider's facing at that moment.
     * For yaw 0 the offset is (-sin 0 × 1.5, 0, cos 0 × 1.5) = (0, 0, 1.5); for yaw 90 it is
     * (-1.5, 0, 0).
     */
    static final Map<Entity, Vec3> AHEAD = new HashMap<>();
    /**
     * Game times of hurt events on victim whose m_7639_ source is a Ravager, in arrival order; the
     * strike-back test expects exactly two entries.
     */
    static final List<Long> HITS = new CopyOnWriteArrayList<>();
    /**
     * Looked up once from a registry by its id; the tests search level.sounds for this object to
     * tell whether the horn played.
     */
    static final Object HORN = BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("minecraft", "item.goat_horn.sound.0"));
    /**
     * Only SummonPre events from this exact rider object are cancelled; it stays set after its
     * test, but later tests spawn new riders, which never match by identity.
     */
    static DragonRiderVillager cancelFor;
    /**
     * Entity whose hurt events get their amount zeroed; null until the strike-back test assigns
     * its zombie.
     */
    static Entity victim;

    static { MinecraftForge.EVENT_BUS.register(MountTest.class); }

    /**
     * Records the event before anything else, so a SummonPre that is then cancelled still shows up
     * in EVENTS, which the cancel test relies on. The yaw is read for every event but used only
     * for SummonPost.
     */
    @SubscribeEvent public static void on(NpcEvent e) {
        EVENTS.add(e);
        if (e instanceof SummonPre && e.getRider() == cancelFor) e.setCanceled(true);
        double yaw = Math.toRadians(e.getRider().m_146908_());
        if (e instanceof SummonPost p) AHEAD.put(p.getMount(), e.getRider().m_20182_().m_82520_(-Math.sin(yaw) * 1.5, 0, Math.cos(yaw) * 1.5));
    }

    /**
     * Every hit on victim is cut to 0 whatever its source, so the zombie survives repeated Ravager
     * strikes; only Ravager-sourced hits are timed.
     */
    @SubscribeEvent public static void on(LivingHurtEvent e) {
        if (e.getEntity() != victim) return;
        if (e.getSource().m_7639_() instanceof Ravager) HITS.add(victim.m_9236_().m_46467_());
        e.setAmount(0);
    }

    /**
     * Matches the rider by == and the type by runtime check, then casts, so callers can use
     * subclass getters such as getMount on the results.
     */
    static <T> List<T> events(DragonRiderVillager rider, Class<T> type) {
        return EVENTS.stream().filter(e -> e.getRider() == rider && type.isInstance(e)).map(type::cast).toList();
    }

    /** Low health: the rider calls a Ravager and rides it. */
    static Ravager ride(ServerLevel level, DragonRiderVillager rider) {
        // 20 both starts a summon and, unlike 30 in the first test, lets the rider board; 60 ticks
        // cover the 40-tick summon and the ride.
        rider.m_21153_(20);
        TestHost.tick(level, 60);
        // Checked before the cast so a missing or wrong vehicle fails as an assertion, not as a
        // ClassCastException.
        assertTrue(rider.m_20202_() instanceof Ravager);
        return (Ravager) rider.m_20202_();
    }

    @Test
    void aLowHealthRiderCallsARavagerRidesItAndHeals() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        ServerPlayer player = TestHost.player(level, 4, 4);
        // The m_26519_ request toward (10, 64, 0) is made before the first tick, so the later
        // m_20185_ check, still 0 after 38 ticks, shows the rider held in place while summoning.
        rider.m_21573_().m_26519_(10, 64, 0, 1.0);
        // 30 is enough to start the summon, with one SummonPre on the first tick, but, as the
        // block below shows, not to ride.
        rider.m_21153_(30);
        level.tick();
        assertEquals(1, events(rider, SummonPre.class).size());
        assertTrue(rider.isSummoningMount());
        assertTrue(level.sounds.contains(HORN));
        // Timing: SummonPre on tick 1, still summoning with no pending mount through tick 39 (1 +
        // 38), and the mount appears on tick 40.
        TestHost.tick(level, 38);
        assertTrue(rider.isSummoningMount());
        assertEquals(0, rider.m_20185_());
        assertNull(rider.getPendingMount());
        level.tick();
        assertFalse(rider.isSummoningMount());
        Ravager mount = (Ravager) rider.getPendingMount();
        SummonPost post = events(rider, SummonPost.class).get(0);
        assertSame(mount, post.getMount());
        assertSame(RavagerMountProvider.INSTANCE, post.getProvider());
        // The mount must stand where AHEAD recorded at SummonPost time; the m_82557_ value between
        // the two points must be 0 within 1e-6.
        assertEquals(0, AHEAD.get(mount).m_82557_(mount.m_20182_()), 1e-6);
        assertTrue(mount.m_21532_());
        assertSame(rider, RavagerMountProvider.summonerOf(mount));

        // health still above 20: no ride, no second summon, no vanilla goal hunts the player, no hit on the rider
        TestHost.tick(level, 60);
        assertEquals(1, events(rider, SummonPre.class).size());
        assertEquals(1, events(rider, SummonPost.class).size());
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(30, rider.m_21223_());
        assertFalse(rider.m_20159_());

        // Puts the rider 5 blocks from the mount in -x at the ride threshold; one tick is not
        // enough to board, 60 more are.
        rider.m_6034_(mount.m_20185_() - 5, 64, mount.m_20189_());
        rider.m_21153_(20);
        level.tick();
        assertFalse(rider.m_20159_());
        TestHost.tick(level, 60);
        assertSame(mount, rider.m_20202_());
        assertNull(rider.getPendingMount());
        // The effect is present while riding below the m_21233_ value and gone one tick after the
        // value is set back to it.
        assertTrue(rider.m_21023_(MobEffects.f_19605_));
        rider.m_21153_(rider.m_21233_());
        level.tick();
        assertFalse(rider.m_21023_(MobEffects.f_19605_));
    }

    @Test
    void aCancelledSummonPreSummonsNothing() {
        ServerLevel level = TestHost.level();
        // Assigning cancelFor in the same statement makes the handler cancel this rider's
        // SummonPre from its very first tick.
        DragonRiderVillager rider = cancelFor = TestHost.rider(level, 0, 0);
        rider.m_21153_(20);
        TestHost.tick(level, 60);
        assertFalse(events(rider, SummonPre.class).isEmpty());
        assertTrue(events(rider, SummonPost.class).isEmpty());
        assertFalse(rider.isSummoningMount());
        assertNull(rider.getPendingMount());
        assertFalse(rider.m_20159_());
        // No horn either, so the sound plays only once SummonPre passes uncancelled.
        assertFalse(level.sounds.contains(HORN));
    }

    @Test
    void whenTheMountDiesTheRiderDismountsAndCanCallAgainAfterHealing() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        Ravager mount = ride(level, rider);
        // One tick later the death is fully handled: dismount, a MountDeath event, owner and AI
        // entries dropped from MountRegistry and RavagerMountProvider, and the mount removed.
        mount.m_6074_();
        level.tick();
        assertFalse(rider.m_20159_());
        assertSame(mount, events(rider, MountDeath.class).get(0).getMount());
        assertNull(MountRegistry.resolveOwner(mount));
        assertNull(RavagerMountProvider.getAiFor(mount));
        assertTrue(mount.m_213877_());

        // the low-health phase is used up until health rises above 30
        rider.m_21153_(25);
        TestHost.tick(level, 5);
        assertEquals(1, events(rider, SummonPre.class).size());
        // Trace: ride() left 20 with the phase spent; 25 for 5 ticks adds no SummonPre; 31 re-arms
        // it; 30 then fires the second, just as 30 started the first summon earlier.
        rider.m_21153_(31);
        level.tick();
        rider.m_21153_(30);
        level.tick();
        assertEquals(2, events(rider, SummonPre.class).size());
    }

    @Test
    void aMountedRavagerStrikesBackAtAMonsterButNotAtAllies() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        Ravager mount = ride(level, rider);
        ServerPlayer owner = TestHost.player(level, -30, -30);
        rider.activateHireFromMenu(owner);
        // Health and target are saved so the two hits below can be shown to change neither; damage
        // from the rider's owner and from the rider itself is refused (m_6469_ returns false).
        float hp = mount.m_21223_();
        Entity target = mount.m_5448_();
        assertFalse(mount.m_6469_(mount.m_269291_().playerAttack(owner), 5));
        assertFalse(mount.m_6469_(mount.m_269291_().m_269333_(rider), 5));
        assertEquals(hp, mount.m_21223_());
        assertSame(target, mount.m_5448_());

        // a roof hides the (unmoving) zombie from the rider, so only the hit can set the Ravager on it
        int x = (int) Math.floor(mount.m_20185_()), z = (int) Math.floor(mount.m_20189_());
        // Stone covers x+1..x+3 by z-1..z+1 at y 66; the zombie spawns at x+2, under its middle.
        level.fill(x + 1, 66, z - 1, x + 3, 66, z + 1, Blocks.STONE.m_49966_());
        Zombie zombie = TestHost.spawn(level, EntityType.f_20501_, mount.m_20185_() + 2, mount.m_20189_());
        zombie.m_21051_(Attributes.f_22279_).m_22100_(0);
        victim = zombie;
        // The zombie's hit must be accepted (true) and make the zombie the mount's target.
        assertTrue(mount.m_6469_(mount.m_269291_().m_269333_(zombie), 1));
        assertSame(zombie, mount.m_5448_());
        // Time is read before ticking, so a strike on the first tick logs t + 1. The expected t +
        // 1, t + 21 means the Ravager struck at once, again 20 ticks later, and not a third time
        // in 21 ticks.
        long t = level.m_46467_();
        TestHost.tick(level, 21);
        assertNull(rider.m_5448_());
        assertEquals(List.of(t + 1, t + 21), HITS);

        // Ending the hire both dismounts the rider and removes the Ravager it rode.
        rider.getHireManager().endHire();
        assertFalse(rider.m_20159_());
        assertTrue(mount.m_213877_());
    }

    /**
     * Test provider with a fixed priority, an availability switch the test flips, and a log of
     * every entity passed to onMounted; summonMount returns a fresh Zombie that is not added to
     * the level.
     */
    static class P implements MountProvider {
        final int prio;
        boolean available = true;
        final List<Entity> told = new ArrayList<>();
        P(int prio) { this.prio = prio; }
        public int getPriority() { return prio; }
        public boolean isAvailable() { return available; }
        public Entity summonMount(DragonRiderVillager r, ServerLevel l) { return new Zombie(l); }
        public void onMounted(DragonRiderVillager r, Entity m) { told.add(m); }
    }

    /**
     * Same priority as P but a distinct class, so registering it does not replace P; it is still a
     * P, which findProvider(P.class) relies on.
     */
    static class Q extends P { Q(int prio) { super(prio); } }

    @Test
    void registryReplacesOrdersPicksAndFallsBack() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        try {
            // A first P(5) that p then replaces: the list starts p, q with no trace of it, and
            // only one unregister of P.class succeeds.
            MountRegistry.register(new P(5));
            P p = new P(5);
            Q q = new Q(5);
            MountRegistry.register(p);
            MountRegistry.register(q);
            List<MountProvider> all = MountRegistry.getAllProviders();
            // Equal priorities keep registration order, p before q, and both sort ahead of the
            // built-in Ravager provider.
            assertEquals(List.of(p, q), all.subList(0, 2));
            assertTrue(all.indexOf(RavagerMountProvider.INSTANCE) > 1);
            // The count includes the built-in provider, matching the full list size.
            assertEquals(all.size(), MountRegistry.registeredCount());

            // Picks p, the first available provider at the highest priority, records p as the
            // owner of the new entity and names p in the SummonPost.
            Entity e = MountRegistry.summonMount(rider, level);
            assertSame(p, MountRegistry.resolveOwner(e));
            assertSame(p, events(rider, SummonPost.class).get(0).getProvider());
            p.available = false;
            assertSame(q, MountRegistry.getHighestPriority());
            Zombie unowned = new Zombie(level);
            // notifyMounted tells the owning provider even though it is no longer available; an
            // entity with no owner goes to the current highest-priority provider, here q.
            MountRegistry.notifyMounted(rider, e);
            MountRegistry.notifyMounted(rider, unowned);
            assertEquals(List.of(e), p.told);
            assertEquals(List.of(unowned), q.told);

            assertTrue(MountRegistry.unregister(P.class));
            assertFalse(MountRegistry.unregister(P.class));
            // Lookup by class matches subclasses: with P gone, q is returned for P.class.
            assertSame(q, MountRegistry.findProvider(P.class).orElseThrow());
            // The list returned earlier is unchanged by the unregister; only a fresh call drops p.
            assertTrue(all.contains(p));
            assertFalse(MountRegistry.getAllProviders().contains(p));
        } finally {
            // Runs in finally so a failed assertion cannot leave test providers registered for
            // later tests; unregistering a class that is absent just returns false.
            MountRegistry.unregister(P.class);
            MountRegistry.unregister(Q.class);
        }
        assertSame(RavagerMountProvider.INSTANCE, MountRegistry.getHighestPriority());
        Zombie ridden = TestHost.spawn(level, EntityType.f_20501_, 2, 0);
        rider.m_20329_(ridden);
        rider.dismountAndNotify();
        assertFalse(ridden.m_213877_());   // the fallback discards only Ravagers
    }
}
