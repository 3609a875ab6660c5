package com.jaltarex.dragonrider.system;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * AggroSystem
 *
 * Makes hostile mobs in range aggro onto Dragon Riders.
 * Runs server-side only.
 *
 * Logic per hostile mob tick (every 20 ticks):
 *   1. If mob already has a living target, skip (its own AI handles it)
 *   2. If mob is asleep or riding something, skip
 *   3. Scan for Dragon Rider NPCs within the mob's aggro range that it can see
 *   4. If any are found, set the first one as target
 */
@Mod.EventBusSubscriber(modid = "dragonrider", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AggroSystem {

    /**
     * Caps the box scan below. A mob whose own follow range is shorter keeps its shorter range.
     */
    private static final double MAX_AGGRO_RANGE  = 24.0; // max blocks a mob can sense NPC
    private static final double REDIRECT_RANGE   = 16.0; // mob target another NPC/player near here
    private static final int    AGGRO_SCAN_PERIOD = 20;   // run every 20 ticks (~once a second)

    /**
     * Periodic scan for idle hostile mobs.
     * When a hostile mob has no target, offer it a visible Dragon Rider.
     */
    @SubscribeEvent
    public static void onMonsterTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Returns early on the client side, so targets are only changed on the server, as the
        // class comment states.
        if (entity.m_9236_().m_5776_()) return;
        if (!(entity instanceof Monster monster)) return;
        if (!entity.m_6084_()) return;

        // Only run every second to reduce server load
        if (entity.f_19797_ % AGGRO_SCAN_PERIOD != 0) return;

        // Don't interfere if mob already has a valid target
        if (monster.m_5448_() != null && monster.m_5448_().m_6084_()) return;

        // Don't interfere if mob is asleep or riding something
        if (monster.m_5803_() || monster.m_20159_()) return;

        // Look for nearby Dragon Riders within aggro range
        double sightRange = Math.min(monster.m_21133_(Attributes.f_22277_), MAX_AGGRO_RANGE);
        // The box is the mob's bounding box grown by sightRange on every side. Its corners reach
        // farther than sightRange in a straight line. The visibility test runs only on riders
        // inside that box.
        List<DragonRiderVillager> nearbyRiders = entity.m_9236_()
                .m_6443_(DragonRiderVillager.class,
                        entity.m_20191_().m_82400_(sightRange),
                        rider -> rider.m_6084_() && monster.m_21574_().m_148306_(rider));

        // No distance sort is done. The rider picked is the first one in the order the world query
        // returns.
        if (!nearbyRiders.isEmpty()) {
            // Pick the first rider found
            monster.m_6710_(nearbyRiders.get(0));
        }
    }

    /**
     * When a mob is about to target a player, it may be redirected to one
     * of that player's hired Dragon Riders nearby.
     */
    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (!(entity instanceof Monster)) return;

        // If a player is about to gain aggro, check for a rider hired by that player
        // and optionally deflect
        if (event.getNewTarget() instanceof Player player) {
            List<DragonRiderVillager> riders = entity.m_9236_()
                    .m_6443_(DragonRiderVillager.class,
                            entity.m_20191_().m_82400_(REDIRECT_RANGE),
                            rider -> rider.m_6084_() && rider.isHiredBy(player));

            // The coin flip is only drawn when a hired rider is within 16 blocks, because the &&
            // stops before it otherwise. Redirects also take the first rider returned.
            if (!riders.isEmpty() && entity.m_217043_().m_188499_()) {
                // 50% chance to redirect to rider instead of the player
                event.setNewTarget(riders.get(0));
            }
        }
    }

    /**
     * When a hostile mob is hurt by a Dragon Rider, the mob targets that rider
     * unless it is already fighting something alive.
     */
    @SubscribeEvent
    public static void onNpcAttacks(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // Both casts are needed: Mob gives access to targeting, and Monster limits this to hostile
        // mobs. Unlike the other handlers, this one has no client-side check.
        if (!(victim instanceof Mob mob)) return;
        if (!(victim instanceof Monster)) return;

        // The mob is a hostile being hurt — if the attacker is a Dragon Rider,
        // have it target the rider
        if (event.getSource().m_7639_() instanceof DragonRiderVillager rider) {
            // Only an empty or dead target is replaced. A mob that is already fighting someone
            // else keeps that target when a rider hits it.
            if (mob.m_5448_() == null || !mob.m_5448_().m_6084_()) {
                mob.m_6710_(rider);
            }
        }
    }
}
