/*
 * Tests how a dragon rider chooses whom to defend against. Each test builds its own level through
 * TestHost and has one mob hit a villager or another rider. It then either ticks the level and
 * checks the rider's target and its running defend goal, or queries the rider's NearbyThreatCache
 * directly. The cache checks cover its one-scan-per-tick rule, how long a scan result is reused,
 * the 16-block reach, the villager-before-rider order, and which allies never count as an
 * aggressor.
 */
package com.jaltarex.dragonrider.entity.ai;

import static com.jaltarex.dragonrider.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.mount.RavagerMountProvider;
import com.jaltarex.dragonrider.registry.ModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.ai.goal.Goal;
import org.junit.jupiter.api.Test;

class DefendTest {

    private static Zombie zombie(ServerLevel l, double x, double z) { return spawn(l, EntityType.f_20501_, x, z); }
    private static Villager villager(ServerLevel l, double x, double z) { return spawn(l, EntityType.f_20492_, x, z); }

    /** The aggressor at z 12 and a nearer zombie the nearest-monster goal would take instead. */
    private static Zombie farZombie(ServerLevel l) {
        zombie(l, 3, 0);
        return zombie(l, 0, 12);
    }

    @Test
    void riderTargetsWhoHurtAVillagerUntilItDiesOrIsFar() {
        ServerLevel l = level();
        DragonRiderVillager r = rider(l, 0, 0);
        Zombie far = farZombie(l);
        // The villager stands at z 10, two blocks short of far, so far's hit makes it a villager's
        // aggressor well inside reach.
        far.m_7327_(villager(l, 0, 10));
        tick(l, 1);
        // Sameness with far, rather than the decoy 3 blocks away, shows that the defend goal
        // picked the target.
        assertSame(far, r.m_5448_());
        // The goal is taken from the running set rather than built fresh, so the checks below see
        // the instance that set the target.
        Goal g = r.f_21346_.getRunningGoals().stream().filter(x -> x instanceof GoalDefendVillagers).findFirst().orElseThrow();
        // At 31.5 blocks the goal keeps running and at 32 it stops, so its distance cut-off lies
        // between the two.
        far.m_6034_(r.m_20185_(), r.m_20186_(), r.m_20189_() + 31.5);
        assertTrue(g.m_8045_());
        far.m_6034_(r.m_20185_(), r.m_20186_(), r.m_20189_() + 32);
        assertFalse(g.m_8045_());
        // far is brought back to 5 blocks before m_6074_, so the next false result comes from the
        // death and not from distance.
        far.m_6034_(r.m_20185_(), r.m_20186_(), r.m_20189_() + 5);
        far.m_6074_();
        assertFalse(g.m_8045_());
        g.m_8041_();
        assertNull(r.m_5448_());   // stopping lets the target go
    }

    @Test
    void riderTargetsTheAttackerOfAFellowRider() {
        ServerLevel l = level();
        // mate is a rider, not a villager, at z 10, so only the fellow-rider rule can name its
        // attacker.
        DragonRiderVillager r = rider(l, 0, 0), mate = rider(l, 0, 10);
        Zombie far = farZombie(l);
        far.m_7327_(mate);
        tick(l, 1);
        assertSame(far, r.m_5448_());
        GoalDefendFellowRiders fellows = new GoalDefendFellowRiders(r);   // the villager goal above takes these first
        // The goal is driven by hand in the order m_8036_, m_8056_, m_8041_, and stopping it must
        // clear the target it set.
        assertTrue(fellows.m_8036_());
        fellows.m_8056_();
        fellows.m_8041_();
        assertNull(r.m_5448_());
    }

    @Test
    void threatCacheRules() {
        ServerLevel l = level();
        DragonRiderVillager r = ModEntities.DRAGON_RIDER_VILLAGER.get().m_20615_(l); // not added: its goals stay off the cache
        r.m_6034_(0, 64, 0);
        Villager v = villager(l, 4, 0);
        // z1 is 6 blocks from the rider and z2 about 6.7 (the square root of 36 + 9); z3 sits on
        // the far side, near where mate will stand.
        Zombie z1 = zombie(l, 6, 0), z2 = zombie(l, 6, 3), z3 = zombie(l, -6, 0);
        NearbyThreatCache c = r.getThreatCache();
        assertNull(c.getAggressor());
        z1.m_7327_(v);
        assertNull(c.getAggressor());                  // one scan per tick
        // invalidate drops the scan mark, so the next call scans at once within the same tick.
        c.invalidate();
        assertSame(z1, c.getAggressor());
        z2.m_7327_(v);
        for (int i = 0; i < 20; i++) { tick(l, 1); assertSame(z1, c.getAggressor()); }
        tick(l, 1);
        assertSame(z2, c.getAggressor());              // 21st call scans again
        z1.m_7327_(v);
        z2.m_6074_();
        tick(l, 1);
        assertSame(z1, c.getAggressor());              // a dead aggressor is not reused

        // a villager's attacker comes before a fellow rider's; nothing beyond 16 blocks
        DragonRiderVillager mate = rider(l, -4, 0);
        z3.m_7327_(mate);
        c.invalidate();
        assertSame(z1, c.getAggressor());
        // At x 20 the villager is 20 blocks away, past the 16-block reach, so only mate's attacker
        // z3 is left.
        v.m_6034_(20, 64, 0);
        c.invalidate();
        assertSame(z3, c.getAggressor());
        // Moving mate to x -20 likewise puts it out of reach, and no aggressor remains.
        mate.m_6034_(-20, 64, 0);
        c.invalidate();
        assertNull(c.getAggressor());
    }

    @Test
    void alliesOfTheRiderAreNeverTheAggressor() {
        ServerLevel l = level();
        ServerPlayer owner = player(l, 2, 2);
        DragonRiderVillager r = rider(l, 0, 0), other = rider(l, -3, 0);
        // Hiring r makes owner an ally, so the owner's hit on the villager below must not count.
        r.activateHireFromMenu(owner);
        Villager v = villager(l, 4, 0);
        // The summoned ravager is r's mount; m_21188_ confirms its hit registered, so the null
        // that follows comes from the ally rule and not from a missed hit.
        Ravager ravager = (Ravager) RavagerMountProvider.INSTANCE.summonMount(r, l);
        NearbyThreatCache c = r.getThreatCache();
        owner.m_5706_(v);
        c.invalidate();
        assertNull(c.getAggressor());
        // other is a second, unhired rider, and it still never counts as an aggressor.
        other.m_7327_(v);
        c.invalidate();
        assertNull(c.getAggressor());
        ravager.m_7327_(v);
        assertSame(ravager, v.m_21188_());
        c.invalidate();
        assertNull(c.getAggressor());
        // A full tick confirms that the rider's own goals also leave its target empty.
        tick(l, 1);
        assertNull(r.m_5448_());
    }
}
