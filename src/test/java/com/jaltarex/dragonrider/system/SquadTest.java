/*
 * Checks hire, following, targeting, anger, alliances and saving of dragon riders and ghost riders
 * on TestHost levels. hired() runs the menu hire and returns the rider. slot() computes where a
 * squad member should stand around its owner. A static Forge listener collects every Unhire event
 * into UNHIRES, which unhiredBy() filters by rider identity. SquadCoordinator is read directly to
 * see whether an owner's squad exists and who is in it. Where a check needs an untouched world,
 * the test creates a second TestHost level.
 */
package com.jaltarex.dragonrider.system;

import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.TestHost;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;
import com.jaltarex.dragonrider.event.DragonRiderEvents;
import com.jaltarex.dragonrider.mount.RavagerMountProvider;
import com.jaltarex.dragonrider.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class SquadTest {
    /**
     * Never cleared and shared by all tests; an entry's owner may be null, as when the owner was
     * removed rather than killed.
     */
    private static final List<DragonRiderEvents.Unhire> UNHIRES = new ArrayList<>();
    static { MinecraftForge.EVENT_BUS.addListener((DragonRiderEvents.Unhire e) -> UNHIRES.add(e)); }

    /**
     * Returns the same rider, so spawning and hiring fit in one expression; hire order per owner
     * matters, since with two riders the second hired reports isGuard.
     */
    private static DragonRiderVillager hired(DragonRiderVillager r, Player owner) {
        r.activateHireFromMenu(owner);
        return r;
    }

    /**
     * Keeps order and null owners, so a list holding one null means a single Unhire with no owner.
     */
    private static List<Player> unhiredBy(DragonRiderVillager r) {
        List<Player> owners = new ArrayList<>();
        for (DragonRiderEvents.Unhire e : UNHIRES) if (e.getRider() == r) owners.add(e.getOwner());
        return owners;
    }

    /**
     * Formation point at radius 2.8 around the owner, at 135 + 120 × index degrees. Index 0 (135°)
     * gives about (1.98, 0, -1.98), index 1 (255°) about (-2.70, 0, -0.72), index 2 (375°) about
     * (0.72, 0, 2.70).
     */
    private static Vec3 slot(Player owner, int index) {
        double a = Math.toRadians(135 + 120 * index);
        return owner.m_20182_().m_82520_(Math.sin(a) * 2.8, 0, Math.cos(a) * 2.8);
    }

    private static Zombie zombie(ServerLevel level, double x, double z) {
        return TestHost.spawn(level, EntityType.f_20501_, x, z);
    }

    @Test
    void hiredRiderAndGhostWalkToTheirOwner() {
        ServerLevel level = TestHost.level();
        ServerPlayer a = TestHost.player(level, 0, 0), b = TestHost.player(level, 0, 0);
        DragonRiderVillager rider = hired(TestHost.rider(level, 10, 0), a), ghost = hired(TestHost.ghost(level, 0, -10), b);
        TestHost.tick(level, 60);
        // A rider and a ghost each walk from 10 blocks out to within 2.0 of their own owner,
        // though both owners stand on the same spot.
        assertTrue(rider.m_20270_(a) <= 2.0 && ghost.m_20270_(b) <= 2.0, rider + " " + ghost);
    }

    @Test
    void followKeepsDistancesAndFormationSlots() {
        ServerLevel level = TestHost.level();
        ServerPlayer solo = TestHost.player(level, 20, 20), soloG = TestHost.player(level, -20, 20);
        // Each starts 3.5 from its lone owner; after 40 ticks neither has moved, so at 3.5 a
        // follower stays put.
        DragonRiderVillager near = hired(TestHost.rider(level, 23.5, 20), solo), nearG = hired(TestHost.ghost(level, -16.5, 20), soloG);
        ServerPlayer owner = TestHost.player(level, 0, 0);
        // The first rider starts 3 west of slot 0, about 2.2 from the owner, and stays exactly
        // there. The second starts 3 east of slot 1, at (0.30, -0.72), only about 0.8 from the
        // owner, yet still moves into slot 1.
        DragonRiderVillager first = hired(TestHost.rider(level, slot(owner, 0).f_82479_ - 3, slot(owner, 0).f_82481_), owner);
        DragonRiderVillager guard = hired(TestHost.rider(level, slot(owner, 1).f_82479_ + 3, slot(owner, 1).f_82481_), owner);
        Vec3 firstAt = first.m_20182_();
        TestHost.tick(level, 40);
        assertEquals(new Vec3(23.5, 64, 20), near.m_20182_());
        assertEquals(new Vec3(-16.5, 64, 20), nearG.m_20182_());
        assertEquals(firstAt, first.m_20182_());
        assertTrue(guard.m_20182_().m_82557_(slot(owner, 1)) <= 1.5);

        // Moving the owner 10 blocks in z sends both riders to their slots around the new position
        // within 120 ticks.
        owner.m_6034_(0, 64, 10);
        TestHost.tick(level, 120);
        assertTrue(first.m_20182_().m_82557_(slot(owner, 0)) <= 1.5 && guard.m_20182_().m_82557_(slot(owner, 1)) <= 1.5);
    }

    @Test
    void followTeleportsPastWaterAndYieldsToATarget() {
        ServerLevel level = TestHost.level();
        // A water strip over x 10 to 12, z -32 to 32, at y 63, lying between the owners at x 0 and
        // the followers at x 25.
        level.fill(10, 63, -32, 12, 63, 32, Blocks.WATER.m_49966_());
        ServerPlayer owner = TestHost.player(level, 0, 0);
        DragonRiderVillager rider = hired(TestHost.rider(level, 25, 0), owner);
        DragonRiderVillager ghost = hired(TestHost.ghost(level, 25, 4), TestHost.player(level, 0, 4));
        List<DragonRiderVillager> both = List.of(rider, ghost);
        for (int i = 0; i < 80; i++) {
            TestHost.tick(level, 1);
            // Checked on every tick: no follower may stand with x in [10, 13), the columns over
            // the water, so each must get past without walking through.
            for (DragonRiderVillager r : both) assertTrue(r.m_20185_() >= 13 || r.m_20185_() < 10, r.toString());
        }
        // After 80 ticks both are within 3.5 of x 0 at y 64, on the owner's side of the water.
        for (DragonRiderVillager r : both) assertTrue(Math.abs(r.m_20185_()) <= 3.5 && r.m_20186_() == 64, r.toString());

        // A new level keeps the water and the earlier followers out of the target check.
        ServerLevel other = TestHost.level();
        DragonRiderVillager fighter = hired(TestHost.rider(other, 10, 0), TestHost.player(other, 0, 0));
        Zombie zombie = zombie(other, 20, 0);
        TestHost.tick(other, 10);
        assertSame(zombie, fighter.m_5448_());
        // Within 10 ticks the fighter targets the zombie 10 blocks away and moves off from its
        // owner toward it, past x 11.
        assertTrue(fighter.m_20185_() > 11, fighter.toString());
    }

    @Test
    void hireEndsWhenTheOwnerLeaves() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player(level, 0, 0);
        // After the hire, the rider's head slot holds the same item as the owner's, an emerald.
        owner.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.EMERALD, 1));
        DragonRiderVillager rider = hired(TestHost.rider(level, 2, 0), owner);
        assertSame(Items.EMERALD, rider.m_6844_(EquipmentSlot.HEAD).m_41720_());
        // Removing the owner ends the hire on the next tick and drops the squad. It puts
        // Items.f_42480_ in the rider's head slot in place of the emerald and posts one Unhire
        // with a null owner.
        owner.m_146870_();
        TestHost.tick(level, 1);
        assertEquals(HireState.NEUTRAL, rider.getHireState());
        assertNull(SquadCoordinator.get(owner.m_20148_()));
        assertSame(Items.f_42480_, rider.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(java.util.Collections.singletonList(null), unhiredBy(rider));
    }

    @Test
    void hireEndsOnTimeOrOwnerDeathAndNotWhileAsleep() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player(level, 0, 0), killed = TestHost.player(level, 10, 10);
        DragonRiderVillager timed = hired(TestHost.rider(level, 1, 0), owner);
        // Still hired after 71999 ticks; the single tick below ends it, so the hire runs out on
        // its 72000th tick.
        TestHost.tick(level, 71999);
        assertEquals(HireState.HIRED, timed.getHireState());
        DragonRiderVillager first = hired(TestHost.rider(level, 10, 11), killed), second = hired(TestHost.rider(level, 11, 10), killed);
        // With two riders under one owner, the second hired is the guard.
        assertTrue(second.isGuard());
        first.m_6710_(zombie(level, 30, 30));
        // Killing the owner ends both riders' hires on the next tick and clears the target the
        // first was given. Each gets an Unhire naming the dead player, not null as when an owner
        // is removed.
        killed.m_6074_();
        TestHost.tick(level, 1);
        assertEquals(HireState.NEUTRAL, timed.getHireState());
        assertEquals(List.of(owner), unhiredBy(timed));
        for (DragonRiderVillager r : List.of(first, second)) {
            assertEquals(HireState.NEUTRAL, r.getHireState());
            assertNull(r.m_5448_());
            assertEquals(List.of(killed), unhiredBy(r));
        }
        assertNull(SquadCoordinator.get(killed.m_20148_()));

        ServerPlayer left = TestHost.player(level, -10, -10);
        DragonRiderVillager stays = hired(TestHost.rider(level, -11, -10), left), ends = hired(TestHost.rider(level, -9, -10), left);
        // Ending one of two hires leaves only the other rider in the squad, and that rider does
        // not report isGuard.
        ends.getHireManager().endHire();
        assertEquals(List.of(stays.m_20148_()), SquadCoordinator.get(left.m_20148_()).getMembers());
        assertFalse(stays.isGuard());

        BlockPos bed = new BlockPos(-20, 64, 20);
        level.m_46597_(bed, Blocks.RED_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        level.setDayTime(13000);
        ServerPlayer sleepy = TestHost.player(level, -22, 20);
        DragonRiderVillager sleeper = hired(TestHost.rider(level, -21, 20), sleepy);
        // Waits at most 40 ticks for the rider to report m_5803_; the owner then moves 12 blocks
        // east, and the sleeping rider keeps its exact position for 40 ticks.
        for (int i = 0; i < 40 && !sleeper.m_5803_(); i++) TestHost.tick(level, 1);
        sleepy.m_6034_(-10, 64, 20);
        Vec3 at = sleeper.m_20182_();
        TestHost.tick(level, 40);
        assertTrue(sleeper.m_5803_());
        assertEquals(at, sleeper.m_20182_());
    }

    @Test
    void squadSplitsThreeRidersOverTwoMonsters() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player(level, -6, 0);
        List<DragonRiderVillager> riders = new ArrayList<>();
        for (int i = 0; i < 3; i++) riders.add(hired(TestHost.rider(level, 0, i), owner));
        Zombie near = zombie(level, 5, 1), far = zombie(level, 10, 1);
        // Ticks until the third rider has a target, at most 40.
        for (int i = 0; i < 40 && riders.get(2).m_5448_() == null; i++) TestHost.tick(level, 1);
        // Riders at z 0, 1 and 2 face zombies 5 and 10 blocks out: the first two share the near
        // zombie, and the third, which reports isGuard, takes the far one.
        assertSame(near, riders.get(0).m_5448_());
        assertSame(near, riders.get(1).m_5448_());
        assertSame(far, riders.get(2).m_5448_());
        assertTrue(riders.get(2).isGuard() && !riders.get(0).isGuard());
    }

    @Test
    void engagementCapAlternativesAndRelease() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player(level, -3, 0);
        DragonRiderVillager r1 = hired(TestHost.rider(level, 0, 0), owner);
        assertFalse(r1.isGuard());
        DragonRiderVillager r2 = hired(TestHost.rider(level, 0, 1), owner), r3 = hired(TestHost.rider(level, 0, 2), owner),
                r4 = hired(TestHost.rider(level, 0, 3), owner);
        Zombie z1 = zombie(level, 5, 0);
        zombie(level, 25, 0);
        // All three request z1, and r3 still gets it though r1 and r2 are on it; the only other
        // zombie then is 25 blocks away.
        for (DragonRiderVillager r : List.of(r1, r2, r3)) r.m_6710_(z1);
        assertSame(z1, r3.m_5448_());
        Zombie z2 = zombie(level, 6, 2), z3 = zombie(level, 6, -2);
        // r1 moves to z2, leaving r2 and r3 on z1. r4's request for z1 turns into z3 at (6, -2),
        // the zombie nobody is on, though z2 at (6, 2) is nearer to r4 at (0, 3).
        r1.m_6710_(z2);
        r4.m_6710_(z1);
        assertSame(z3, r4.m_5448_());
        // With r2's target cleared, only r3 is on z1, and r4's repeated request now stands.
        r2.m_6710_(null);
        r4.m_6710_(z1);
        assertSame(z1, r4.m_5448_());
    }

    @Test
    void strangersHitMakesANeutralRiderHostileUntilAngerEnds() {
        ServerLevel level = TestHost.level();
        ServerPlayer stranger = TestHost.player(level, 3, 0);
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        // A stranger's hit turns a neutral rider HOSTILE, with the stranger as its target.
        stranger.m_5706_(rider);
        stranger.m_20331_(true);
        assertEquals(HireState.HOSTILE, rider.getHireState());
        assertSame(stranger, rider.m_5448_());
        stranger.m_36157_(rider, InteractionHand.MAIN_HAND);
        assertSame(stranger.f_36095_, stranger.f_36096_);
        // Still hostile after 199 ticks; the 200th ends it, clearing state, target and anger
        // target together.
        TestHost.tick(level, 199);
        assertEquals(HireState.HOSTILE, rider.getHireState());
        TestHost.tick(level, 1);
        assertEquals(HireState.NEUTRAL, rider.getHireState());
        assertNull(rider.m_5448_());
        assertNull(rider.getAngerTarget());
    }

    @Test
    void angerEndsOnKillAndHiredRidersStayHired() {
        ServerLevel level = TestHost.level();
        ServerPlayer victim = TestHost.player(level, 2, 0);
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        victim.m_5706_(rider);
        // Ticks until the player is dead, at most 150; the kill ends anger long before its full
        // duration.
        for (int i = 0; i < 150 && victim.m_6084_(); i++) TestHost.tick(level, 1);
        assertFalse(victim.m_6084_());
        assertEquals(HireState.NEUTRAL, rider.getHireState());
        assertNull(rider.getAngerTarget());

        Zombie monster = zombie(level, -20, -20);
        // A monster's hit also turns a neutral rider HOSTILE.
        monster.m_7327_(rider);
        assertEquals(HireState.HOSTILE, rider.getHireState());
        monster.m_146870_();
        TestHost.tick(level, DragonRiderVillager.ANGER_DURATION);
        assertEquals(HireState.NEUTRAL, rider.getHireState());   // a monster's hit angers as long as a player's

        ServerLevel other = TestHost.level();
        ServerPlayer owner = TestHost.player(other, 10, 10), stranger = TestHost.player(other, 12, 12);
        DragonRiderVillager hiredOne = hired(TestHost.rider(other, 11, 10), owner);
        // A hired rider records its owner's hit as the anger target yet stays HIRED; a stranger's
        // hit makes the stranger its target, still without leaving HIRED.
        owner.m_5706_(hiredOne);
        assertEquals(owner.m_20148_(), hiredOne.getAngerTarget());
        assertEquals(HireState.HIRED, hiredOne.getHireState());
        stranger.m_5706_(hiredOne);
        assertSame(stranger, hiredOne.m_5448_());
        assertEquals(HireState.HIRED, hiredOne.getHireState());
    }

    @Test
    void ownerRidersMountsAndSummonedRavagersAreAllies() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player(level, -5, 0), stranger = TestHost.player(level, -5, 3);
        // a is hired by owner; b is not hired at all.
        DragonRiderVillager a = hired(TestHost.rider(level, 0, 0), owner), b = TestHost.rider(level, 0, 3);
        Entity summoned = RavagerMountProvider.INSTANCE.summonMount(a, level);
        Entity vehicle = TestHost.spawn(level, EntityType.f_20518_, 2, 3), pending = TestHost.spawn(level, EntityType.f_20518_, 2, 0);
        Entity wild = TestHost.spawn(level, EntityType.f_20518_, -20, -20);
        b.m_20329_(vehicle);
        a.setPendingMount(pending);
        // Allies here: a's owner, the other rider whether hired or not, a Ravager summoned for a,
        // and each rider's own vehicle or pending mount. Not allies: an owner to a rider it did
        // not hire, a stranger, a wild entity of the mounts' type, and another rider's vehicle.
        assertTrue(a.m_7307_(owner) && a.m_7307_(b) && b.m_7307_(a) && a.m_7307_(summoned) && b.m_7307_(summoned));
        assertTrue(b.m_7307_(vehicle) && a.m_7307_(pending));
        assertFalse(b.m_7307_(owner) || a.m_7307_(stranger) || a.m_7307_(wild) || a.m_7307_(vehicle));
        // The vehicle and pending mount are removed before the zombie spawns; both riders, hired
        // or not, then target it within 5 ticks.
        vehicle.m_146870_();
        pending.m_146870_();
        Zombie zombie = zombie(level, 8, 1);
        TestHost.tick(level, 5);
        assertSame(zombie, a.m_5448_());
        assertSame(zombie, b.m_5448_());
    }

    @Test
    void savedRiderKeepsHireAndAngerAndRejoinsTheSquadAfterRestart() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player(level, 0, 0), stranger = TestHost.player(level, 30, 30);
        DragonRiderVillager rider = hired(TestHost.rider(level, 1, 0), owner);
        stranger.m_5706_(rider);
        TestHost.tick(level, 10);
        // Saved after 10 ticks, so the hire and anger timers have moved from their start values.
        CompoundTag tag = rider.m_20240_(new CompoundTag());
        // Stopping the server clears SquadCoordinator, so any squad found later must come from the
        // loaded rider.
        level.stopServer();
        assertNull(SquadCoordinator.get(owner.m_20148_()));

        ServerLevel next = TestHost.level();
        // A new player carrying the old owner's UUID is added before the rider; getOwner then
        // returns this new object, matched by UUID.
        ServerPlayer back = new ServerPlayer(next, "back");
        back.m_20084_(owner.m_20148_());
        next.m_7967_(back);
        DragonRiderVillager loaded = ModEntities.DRAGON_RIDER_VILLAGER.get().m_20615_(next);
        // Loading restores hire state, hire timer, anger target UUID and anger timer, and the
        // owner's squad again lists the rider's UUID.
        loaded.m_20258_(tag);
        next.m_7967_(loaded);
        assertEquals(HireState.HIRED, loaded.getHireState());
        assertSame(back, loaded.getOwner());
        assertEquals(rider.getHireManager().getHireTimer(), loaded.getHireManager().getHireTimer());
        assertEquals(stranger.m_20148_(), loaded.getAngerTarget());
        assertEquals(rider.getAngerTimer(), loaded.getAngerTimer());
        assertEquals(List.of(rider.m_20148_()), SquadCoordinator.get(owner.m_20148_()).getMembers());
    }
}
