/*
 * Tests the dragon as changed by the mod's mixin. Each tick the dragon drops its owning rider, and
 * passengers it protects, as target and last attacker; it will not bite or shake them. The rider
 * and its dragon also cannot damage each other. The dragon helper first asserts that the mixin
 * runtime reported no errors, so a failed patch shows up as that error and not as odd behaviour.
 * Bites go through updatePreyInMouth, and assertFree checks that nothing was grabbed, targeted,
 * animated or hurt.
 */
package com.jaltarex.dragonrider.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.github.alexthe666.citadel.animation.IAnimatedEntity;
import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.jaltarex.dragonrider.TestHost;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraftforge.fml.loading.mixin.MixinRuntime;
import org.junit.jupiter.api.Test;

class DragonTest {

    private static EntityDragonBase dragon(ServerLevel level, Entity owner) {
        assertEquals(java.util.List.of(), MixinRuntime.ERRORS);
        EntityDragonBase d = TestHost.spawn(level, EntityDragonBase.TYPE, 0, 0);
        // m_21816_ stores the owner's UUID; a null owner leaves the dragon without one.
        if (owner != null) d.m_21816_(owner.m_20148_());
        return d;
    }

    /** Shaking, with the victim as last attacker, then biting it. */
    private static void bite(EntityDragonBase d, LivingEntity victim) {
        d.setAnimation(EntityDragonBase.ANIMATION_SHAKEPREY);
        d.m_6703_(victim);
        // The shake animation and last attacker are set before the bite, so that assertFree can
        // see both cleared.
        d.updatePreyInMouth(victim);
    }

    /**
     * health is read before the bite, and equality shows that no damage got through.
     */
    private static void assertFree(EntityDragonBase d, LivingEntity victim, float health) {
        assertNull(d.getPreyInMouth());
        assertNotSame(victim, d.m_5448_());
        assertNull(d.m_21188_());
        assertSame(IAnimatedEntity.NO_ANIMATION, d.getAnimation());
        assertEquals(health, victim.m_21223_());
    }

    @Test
    void everyTickTheDragonLetsGoOfItsOwningRiderWhileMonstersStillHuntIt() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 6, 0);
        EntityDragonBase d = dragon(level, null);
        Zombie zombie = TestHost.spawn(level, EntityType.f_20501_, 10, 0);
        // Target and attacker are set before the owner, so a single tick must clear both.
        d.m_6710_(rider);
        d.m_6703_(rider);
        d.m_21816_(rider.m_20148_());
        TestHost.tick(level, 1);
        assertNull(d.m_5448_());
        assertNull(d.m_21188_());
        // Ownership is removed so the bite lands, then restored so the next tick must release the
        // prey.
        d.m_21816_(null);
        d.updatePreyInMouth(rider);
        d.m_21816_(rider.m_20148_());
        TestHost.tick(level, 1);
        assertNull(d.getPreyInMouth());
        d.m_6710_(zombie);
        // With the zombie already targeted, m_6710_ on the rider leaves the zombie in place, so
        // the switch is refused at once and not only on a tick.
        d.m_6710_(rider);
        assertSame(zombie, d.m_5448_());
        // Over 40 ticks the zombie still hunts the rider, while the dragon never takes the rider
        // up.
        TestHost.tick(level, 40);
        assertSame(rider, zombie.m_5448_());
        assertNotSame(rider, d.m_5448_());
    }

    @Test
    void aRiderAndTheDragonItRidesCannotHurtEachOther() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        EntityDragonBase d = dragon(level, rider);
        assertTrue(rider.m_20329_(d));
        Zombie zombie = TestHost.spawn(level, EntityType.f_20501_, 10, 0);
        d.m_6710_(zombie);
        d.m_6703_(zombie);
        float riderHealth = rider.m_21223_(), dragonHealth = d.m_21223_();
        // The dragon's attack on its own rider returns false and changes no health.
        assertFalse(d.m_7327_(rider));
        assertEquals(riderHealth, rider.m_21223_());
        assertNull(d.m_5448_());
        assertNull(d.m_21188_());
        assertFalse(d.m_6469_(d.m_269291_().m_269333_(rider), 5f));
        // A shulker bullet fired by the rider at the dragon is gone within 10 ticks and leaves the
        // dragon's health untouched.
        ShulkerBullet shot = new ShulkerBullet(level, rider, d, Direction.Axis.Y);
        level.m_7967_(shot);
        TestHost.tick(level, 10);
        assertTrue(shot.m_213877_());
        assertEquals(dragonHealth, d.m_21223_());
        assertTrue(zombie.m_6469_(zombie.m_269291_().m_269333_(rider), 1f), "others still take the rider's hits");
    }

    @Test
    void theMixinSparesProtectedPassengersInMouthAndOnEveryTick() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player(level, 0, 0);
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        EntityDragonBase d = dragon(level, rider);
        rider.m_20329_(d);
        float health = rider.m_21223_();
        bite(d, rider);
        assertFree(d, rider, health);

        Zombie zombie = TestHost.spawn(level, EntityType.f_20501_, 5, 0);
        float zh = zombie.m_21223_();
        // A zombie is not protected, so it is caught, shaken and hurt.
        d.updatePreyInMouth(zombie);
        assertSame(zombie, d.getPreyInMouth());
        assertSame(EntityDragonBase.ANIMATION_SHAKEPREY, d.getAnimation());
        assertTrue(zombie.m_21223_() < zh);

        // A second dragon owned by the player, with target, attacker and shake already set, is
        // freed of all of them by one tick.
        EntityDragonBase owned = dragon(level, null);
        owned.setAnimation(EntityDragonBase.ANIMATION_SHAKEPREY);
        owned.m_6710_(owner);
        owned.m_6703_(owner);
        owned.m_21816_(owner.m_20148_());
        owner.m_20329_(owned);
        health = owner.m_21223_();
        TestHost.tick(level, 1);
        assertFree(owned, owner, health);
        assertNull(owned.m_5448_());
    }

    @Test
    void onlyTheOwnerRiderItsHiringPlayerAndTheOwnerPlayerAreProtected() {
        ServerLevel level = TestHost.level();
        ServerPlayer boss = TestHost.player(level, 0, 0), stranger = TestHost.player(level, 0, 0);
        DragonRiderVillager rider = TestHost.rider(level, 0, 0), other = TestHost.rider(level, 0, 0);
        rider.activateHireFromMenu(boss);
        other.activateHireFromMenu(stranger);
        EntityDragonBase d = dragon(level, rider);
        rider.m_20329_(d);
        // The hiring player boards the same dragon as its rider, so it counts as protected.
        boss.m_7998_(d, true);
        float health = boss.m_21223_();
        bite(d, boss);
        assertFree(d, boss, health);
        // A stranger and another player's rider are not protected and do get caught.
        for (LivingEntity prey : new LivingEntity[]{stranger, other}) {
            d.updatePreyInMouth(prey);
            assertSame(prey, d.getPreyInMouth());
        }

        // Once the rider dismounts, a new dragon it owns no longer spares the hiring player.
        rider.m_8127_();
        EntityDragonBase away = dragon(level, rider);
        away.updatePreyInMouth(boss);
        assertSame(boss, away.getPreyInMouth(), "the hiring player, its rider not aboard");
        // An owner-less dragon spares no one, rider or player.
        EntityDragonBase wild = dragon(level, null);
        for (LivingEntity prey : new LivingEntity[]{rider, boss}) {
            wild.updatePreyInMouth(prey);
            assertSame(prey, wild.getPreyInMouth(), "an owner-less dragon");
        }
    }
}
