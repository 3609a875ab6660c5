/*
 * Plays out combat in TestHost levels stepped one tick at a time, so results can be checked to the
 * tick. The tests cover the rider picking and hitting the nearest monster, a hired squad's flank
 * points, defending an owner and the limits on that, the ghost's distance bands and five-bullet
 * volleys, and how monsters come to target riders. They also cover three goals that a rider
 * subclass can install through the addPrimaryAttackGoal and addExtraCombatGoals hooks. Entities
 * passed to freeze stay where they were spawned, which keeps every distance fixed except the one
 * under test.
 */
package com.jaltarex.dragonrider.entity.ai;

import static com.jaltarex.dragonrider.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.DragonGhost;
import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.Blocks;
import com.jaltarex.dragonrider.mount.RavagerMountProvider;
import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class CombatTest {

    private static Zombie zombie(ServerLevel l, double x, double z) { return spawn(l, EntityType.f_20501_, x, z); }
    private static Villager villager(ServerLevel l, double x, double z) { return spawn(l, EntityType.f_20492_, x, z); }
    /**
     * Zeroing this attribute's base keeps the entity where it spawned, which the distance checks
     * below depend on.
     */
    private static void freeze(LivingEntity e) { e.m_21051_(Attributes.f_22279_).m_22100_(0); }
    private static List<Goal> running(Mob m) { return m.f_21345_.getRunningGoals(); }

    @Test
    void riderClosesOnTheNearestMonsterAndHitsIt() {
        ServerLevel l = level();
        DragonRiderVillager r = rider(l, 0, 0);
        Zombie far = zombie(l, -28, 0), near = zombie(l, 8, 0);
        freeze(near); freeze(far);
        int t = 0;
        while (near.m_21223_() == 20 && t++ < 40) tick(l, 1);
        // The zombie 8 blocks away is chosen over the one 28 blocks away.
        assertSame(near, r.m_5448_());
        assertEquals(11, near.m_21223_());
        assertTrue(r.m_20270_(near) < 2.5);
        near.m_6074_();
        // After the kill, isAttacking still holds 24 ticks later and is false on the next tick.
        tick(l, 24);
        assertTrue(r.isAttacking());
        tick(l, 1);
        assertFalse(r.isAttacking());
    }

    @Test
    void stuckRiderHeadsForItsSquadFlankPoint() {
        ServerLevel l = level();
        Zombie z = zombie(l, 6, 0);
        ServerPlayer p = player(l, -10, 10);
        DragonRiderVillager first = rider(l, -20, -20), r = rider(l, 0, 0);
        first.activateHireFromMenu(p);
        r.activateHireFromMenu(p);
        // Both riders serve the same owner, which makes them a squad of two; frozen, the second
        // cannot close in, which is the stuck case.
        freeze(z); freeze(first); freeze(r);
        // After 41 ticks it still paths straight at the zombie, and one tick later its destination
        // moves to the flank point.
        tick(l, 41);
        assertSame(z, r.m_5448_());
        assertEquals(z.m_20182_(), r.m_21573_().getDestination());
        tick(l, 1);
        double a = Math.toRadians(60);  // member 1 of 2: 60 degrees of the 120 arc
        // The point lies 2.2 blocks from the zombie: 2.2 * cos 60 = 1.1 along x and 2.2 * sin 60 ≈
        // 1.905 along z, both taken off the zombie's position.
        Vec3 flank = z.m_20182_().m_82492_(Math.cos(a) * 2.2, 0, Math.sin(a) * 2.2);
        assertTrue(flank.m_82557_(r.m_21573_().getDestination()) < 1e-9);
    }

    @Test
    void hiredRiderDefendsItsOwner() {
        ServerLevel l = level();
        ServerPlayer p = player(l, 2, 0);
        DragonRiderVillager r = rider(l, 0, 0);
        r.activateHireFromMenu(p);
        Villager v = villager(l, 0, 10);
        zombie(l, 3, 3);
        // One tick after the owner's action against the villager 10 blocks away, that villager
        // becomes the hired rider's target.
        p.m_5706_(v);
        tick(l, 1);
        assertSame(v, r.m_5448_());     // before the nearer monster
    }

    @Test
    void ghostKitesAndFiresShulkerVolleys() {
        ServerLevel l = level();
        DragonGhost g = ghost(l, 0, 0);
        // The main hand is empty because the ghost's constructor clears it.
        assertTrue(g.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        Zombie z = zombie(l, 10, 0);
        freeze(z);
        // Loops until the ghost is within 2 blocks of the frozen zombie, for at most 30 ticks.
        for (int t = 0; t < 30 && g.m_20270_(z) > 2; t++) tick(l, 1);
        assertSame(z, g.m_5448_());
        assertTrue(g.m_20270_(z) <= 2);
        assertTrue(running(g).stream().anyMatch(x -> x instanceof GoalGhostKite));
        assertTrue(running(g).stream().noneMatch(x -> x instanceof MeleeAttackGoal));

        ServerPlayer p = player(l, -10, 0);
        DragonGhost h = ghost(l, -20, 0);
        h.activateHireFromMenu(p);
        Ravager rv = spawn(l, EntityType.f_20518_, -20, 9);
        freeze(rv);
        Set<Entity> seen = new HashSet<>();
        List<String> volleys = new ArrayList<>();
        for (int t = 1; t <= 130; t++) {
            tick(l, 1);
            int n = 0;
            for (Entity e : l.entities())
                if (e instanceof ShulkerBullet b && b.m_19749_() == h && seen.add(b)) n++;
            if (n > 0) volleys.add(t + ":" + n);
        }
        // Entries are tick:count, so five bullets come on ticks 1, 61 and 121, 60 ticks apart.
        assertEquals(List.of("1:5", "61:5", "121:5"), volleys);
    }

    @Test
    void targetRulesSpareAlliesAndDefendOwnerLimits() {
        ServerLevel l = level();
        DragonRiderVillager r = rider(l, 0, 0), mate = rider(l, -3, 0);
        RavagerMountProvider.INSTANCE.summonMount(r, l);
        Zombie z = zombie(l, 12, 0);
        // The fellow rider hits r first, yet r picks the zombie 12 blocks away rather than its
        // attacker or its own Ravager.
        mate.m_7327_(r);
        tick(l, 1);
        assertSame(z, r.m_5448_());   // not the fellow who hit it, not its own Ravager

        ServerLevel l2 = level();
        ServerPlayer p = player(l2, -24, -22), q = player(l2, -20, -24);
        DragonRiderVillager h = rider(l2, -24, -24);
        h.activateHireFromMenu(p);
        Villager v = villager(l2, 24, 24);
        q.m_5706_(p);
        p.m_5706_(v);
        // The victim stands at (24, 24), 48 * sqrt 2 ≈ 67.9 blocks from the rider at (-24, -24),
        // so it is not taken.
        tick(l2, 5);
        assertNull(h.m_5448_());     // the owner's victim is beyond 48 blocks
        v.m_6034_(0, 64, 0);
        // Moved to (0, 0), the victim is 24 * sqrt 2 ≈ 33.9 blocks away and is taken.
        tick(l2, 4);
        assertSame(v, h.m_5448_());  // the owner's victim before the owner's attacker
        v.m_6074_();
        tick(l2, 4);
        assertSame(q, h.m_5448_());
        Goal g = h.f_21346_.getRunningGoals().stream().filter(x -> x instanceof GoalDefendOwner).findFirst().orElseThrow();
        // The running defend goal keeps going while the owner is nearby, then reports it should
        // stop once the owner is moved 46 blocks along both x and z, 46 * sqrt 2 ≈ 65.05 blocks
        // away.
        assertTrue(g.m_8045_());
        p.m_6034_(h.m_20185_() + 46, 64, h.m_20189_() + 46);
        assertFalse(g.m_8045_());
        tick(l2, 1);
        assertNull(h.m_5448_());     // given up beyond 64 blocks from the owner
    }

    @Test
    void ghostDistanceBandsAndVolleyRules() {
        ServerLevel l = level();
        double[] start = {12, 9.2, 7}, moved = new double[3];
        DragonGhost[] gs = new DragonGhost[3];
        Villager[] vs = new Villager[3];
        for (int i = 0; i < 3; i++) {
            // Each owner, villager and ghost trio sits in its own row, 20 blocks apart along z, so
            // the rows do not mix; the ghost starts 12, 9.2 or 7 blocks from its villager.
            ServerPlayer p = player(l, 0, i * 20 - 18);
            vs[i] = villager(l, 0.5, i * 20 - 19.5);
            gs[i] = ghost(l, start[i] + 0.5, i * 20 - 19.5);
            gs[i].activateHireFromMenu(p);
            p.m_5706_(vs[i]);
        }
        tick(l, 1);
        for (int i = 0; i < 3; i++) { assertSame(vs[i], gs[i].m_5448_()); moved[i] = gs[i].m_20270_(vs[i]) - start[i]; }
        // In one tick the ghost at 12 closes by 0.38 * 1.45 ≈ 0.551, the one at 9.2 holds, and the
        // one at 7 backs off by 0.38 * 1.2 = 0.456.
        assertEquals(-0.38 * 1.45, moved[0], 1e-6);
        assertEquals(0, moved[1], 1e-6);
        assertEquals(0.38 * 1.2, moved[2], 1e-6);

        ServerLevel l2 = level();
        DragonGhost g = ghost(l2, 0, 0);
        Zombie z = zombie(l2, 6, 0);
        freeze(z); freeze(g);
        tick(l2, 3);
        assertSame(z, g.m_5448_());
        // An unhired ghost targets the zombie 6 blocks away within 3 ticks, but it fires only on
        // the tick after the zombie hits it.
        assertEquals(0, bullets(l2));  // a neutral ghost does not shoot
        z.m_7327_(g);
        tick(l2, 1);
        assertEquals(5, bullets(l2)); // a hostile one does
        assertTrue(g.isAttacking());

        ServerLevel l3 = level();
        ServerPlayer p = player(l3, -24, -20);
        DragonGhost h = ghost(l3, -25, -25);
        h.activateHireFromMenu(p);
        Zombie far = zombie(l3, 10, 10);
        freeze(far);
        h.m_6710_(far);
        double d;
        int t = 0;
        // d is read before each tick, so the asserted d is the distance on the tick the first
        // volley fired; the start is 35 * sqrt 2 ≈ 49.5 blocks.
        do { d = h.m_20270_(far); tick(l3, 1); } while (bullets(l3) == 0 && ++t < 20);
        // The lower bound is 48 minus one tick's approach of about 0.551, so the volley came on
        // the first tick within 48.
        assertTrue(d <= 48 && d > 48 - 0.38 * 1.45, "" + d);  // the first volley once within 48 blocks
    }

    private static int bullets(ServerLevel l) { return (int) l.entities().stream().filter(e -> e instanceof ShulkerBullet).count(); }

    @Test
    void monstersAggroOnRiders() {
        ServerLevel l = level();
        // The stone wall at z 6, from x -8 to -2 and y 64 to 67, blocks sight between the rider at
        // (-5, 0) and the zombie at (-5, 10).
        l.fill(-8, 64, 6, -2, 67, 6, Blocks.STONE.m_49966_());
        // From the rider, seen is 20 blocks away, at28 is 28, at35 is 35 and busy is about 5.83.
        Zombie seen = zombie(l, 15, 0), walled = zombie(l, -5, 10), at28 = zombie(l, -5, -28), at35 = zombie(l, 30, 0),
                busy = zombie(l, -10, -3);
        Villager bystander = villager(l, -13, -3);
        for (Zombie z : List.of(seen, walled, at28, at35, busy)) freeze(z);
        tick(l, 20);
        // busy gets its target before the rider exists and keeps it even at the 40-tick check.
        busy.m_6710_(bystander);
        DragonRiderVillager r = rider(l, -5, 0);
        freeze(r);
        tick(l, 1);                   // tick 20: AggroSystem only (sight, 24 blocks)
        assertSame(r, seen.m_5448_());
        assertNull(walled.m_5448_());
        assertNull(at28.m_5448_());
        tick(l, 20);                  // tick 40: MobAggroHandler too (no sight needed, 32 blocks)
        assertSame(r, walled.m_5448_());
        assertSame(r, at28.m_5448_());
        assertNull(at35.m_5448_());
        assertSame(bystander, busy.m_5448_());

        // a rider's hit turns an idle monster, not a busy one
        busy.m_6034_(-5, 64, -3);
        // Moved next to the rider and hit, busy keeps the bystander, while the idle at35 turns to
        // the rider.
        r.m_7327_(busy);
        assertSame(bystander, busy.m_5448_());
        at35.m_6034_(-5, 64, 2);
        r.m_7327_(at35);
        assertSame(r, at35.m_5448_());
    }

    @Test
    void monsterAboutToTargetAPlayerMayTurnToHisNearbyRider() {
        ServerLevel l = level();
        ServerPlayer p = player(l, 0, 3), far = player(l, 0, -3);
        DragonRiderVillager r = rider(l, 10, 0), r2 = rider(l, -20, 0);
        r.activateHireFromMenu(p);
        r2.activateHireFromMenu(far);
        Zombie z = zombie(l, 0, 0);
        int toRider = 0;
        // Each round targets p, which may turn to p's rider 10 blocks away, and then targets far,
        // which always sticks; far's rider stands about 20.2 blocks from far.
        for (int i = 0; i < 400; i++) {
            z.m_6710_(p);
            if (z.m_5448_() == r) toRider++; else assertSame(p, z.m_5448_());
            z.m_6710_(far);
            assertSame(far, z.m_5448_());
        }
        // About 3 in 4 of 400 rounds is 300; the asserted range is 249 to 359.
        assertTrue(toRider > 248 && toRider < 360, "" + toRider); // two coins: about 3 in 4
    }

    /** A rider type as an add-on would make one: melee, crossbow and owner-attacker goals. */
    static class Crossbowman extends DragonRiderVillager {
        /**
         * Installs melee at priority 4, the owner-attacker goal at 2 and the crossbow goal at 3,
         * all through the rider's goal hooks.
         */
        Crossbowman(EntityType<? extends Crossbowman> type, Level level) { super(type, level); }
        @Override protected void addPrimaryAttackGoal(GoalSelector s) { s.m_25352_(4, new GoalAttackMeleeRider(this, 1.45, true)); }
        @Override protected void addExtraCombatGoals(GoalSelector s) {
            s.m_25352_(2, new GoalAttackOwnerAttacker(this));
            s.m_25352_(3, new GoalAttackCrossbowRider(this, 1.0, 16f));
        }
    }
    /**
     * Built outside the registries; putting the rider's attributes into DefaultAttributes lets
     * spawn create it like the registered types.
     */
    static final EntityType<Crossbowman> CROSSBOWMAN = EntityType.Builder.<Crossbowman>m_20704_(Crossbowman::new,
            MobCategory.CREATURE).m_20699_(0.6F, 1.95F).m_20712_("crossbowman");
    static { DefaultAttributes.put(CROSSBOWMAN, DragonRiderVillager.createAttributes().m_22265_()); }

    @Test
    void offeredMeleeGoalHitsOnCooldown() {
        ServerLevel l = level();
        Crossbowman r = spawn(l, CROSSBOWMAN, 0, 0);
        Zombie z = zombie(l, 6, 0);
        freeze(z);
        List<Integer> hits = new ArrayList<>();
        for (int t = 1; t <= 45; t++) {
            float hp = z.m_21223_();
            tick(l, 1);
            // Each hit must take exactly 9 health from the frozen zombie 6 blocks away.
            if (z.m_21223_() < hp) { hits.add(t); assertEquals(9, hp - z.m_21223_()); }
            // From the first hit until the second, the melee goal must be running every tick.
            if (hits.size() == 1) assertTrue(running(r).stream().anyMatch(g -> g instanceof GoalAttackMeleeRider));
        }
        assertEquals(2, hits.size());
        // Two hits in 45 ticks, 20 ticks apart.
        assertEquals(20, hits.get(1) - hits.get(0));
    }

    @Test
    void offeredCrossbowGoalShootsFromTheMountEvery61Ticks() {
        ServerLevel l = level();
        Crossbowman r = spawn(l, CROSSBOWMAN, 0, 0);
        r.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42717_));
        Zombie z = zombie(l, 0, 20);
        freeze(z); freeze(r);
        tick(l, 5);
        assertSame(z, r.m_5448_());
        // A crossbow in hand and a target are not enough; no arrow comes until the rider is
        // mounted.
        assertEquals(0, arrows(l));                  // not mounted
        EntityDragonBase d = spawn(l, EntityDragonBase.TYPE, 0, 0);
        r.m_7998_(d, true);
        tick(l, 5);
        // Mounted, it still holds fire while the zombie is 20 blocks away, beyond the goal's 16.
        assertEquals(0, arrows(l));                  // beyond 16 blocks
        z.m_6034_(0, 64, 10);
        List<Integer> shots = new ArrayList<>();
        int seen = 0;
        for (int t = 1; t <= 130; t++) {
            tick(l, 1);
            int n = arrows(l) - seen;
            // t * 10 + n packs tick and arrow count together: 11 is one arrow on tick 1, and 621
            // is one arrow on tick 62.
            if (n > 0) shots.add(t * 10 + n);
            seen += n;
        }
        assertEquals(List.of(11, 621, 1231), shots);  // one arrow at ticks 1, 62, 123
        assertTrue(z.m_21223_() < 20);
        r.m_6710_(d);
        tick(l, 70);
        // With its own mount as target, it fires nothing in 70 ticks.
        assertEquals(seen, arrows(l));               // never at its own mount
    }

    private static int arrows(ServerLevel l) { return (int) l.entities().stream().filter(e -> e instanceof Arrow).count(); }

    @Test
    void offeredOwnerAttackerGoalKeepsTheOwnersAttacker() {
        ServerLevel l = level();
        ServerPlayer p = player(l, 0, 0), q1 = player(l, 8, 0), q2 = player(l, -8, 0);
        Crossbowman r = spawn(l, CROSSBOWMAN, 2, 2);
        r.activateHireFromMenu(p);
        // The attacked villager is a target GoalDefendOwner would take, but the owner-attacker
        // goal at priority 2 takes q1 first.
        p.m_5706_(villager(l, 0, -20));     // GoalDefendOwner alone would take this victim
        q1.m_5706_(p);
        tick(l, 1);
        assertSame(q1, r.m_5448_());
        q2.m_5706_(p);
        tick(l, 5);
        // q2 attacking the owner does not replace q1 while q1 lives; q2 is taken only after q1
        // dies.
        assertSame(q1, r.m_5448_());
        q1.m_6074_();
        tick(l, 1);
        assertSame(q2, r.m_5448_());
        r.getHireManager().endHire();
        tick(l, 1);
        // After endHire there is no owner left to defend, and the target is cleared within one
        // tick.
        assertNull(r.m_5448_());
    }
}
