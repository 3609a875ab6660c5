/*
 * Keeps EntityDragonBase dragons from hunting or hurting the DragonRiderVillager they belong to,
 * turns Monster entities toward riders, and stops riders from hurting their own dragon. Forge
 * calls each handler on its own for tick, target-change and hurt events. The only shared state is
 * the reflected field that getPreyField caches. The tick and target handlers decide ownership with
 * isOwnedBy, while the hurt handlers rely on the rider's getCachedDragon link.
 */
package com.jaltarex.dragonrider.event;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Разворачивает априори-агрессивных мобов против DragonRiderVillager,
 * а также пресекает дружественный огонь со стороны дракона и самих NPC.
 */
public class MobAggroHandler {

    /**
     * Reflected field of EntityDragonBase found by getPreyField; it stays null if no field
     * matched.
     */
    private static Field preyField = null;
    /**
     * Set before the search runs, so a failed lookup is also cached as null and the class
     * hierarchy is scanned only once rather than on every tick.
     */
    private static boolean preyFieldSearchDone = false;

    private static Field getPreyField() {
        if (preyFieldSearchDone) return preyField;
        preyFieldSearchDone = true;

        // Walks from EntityDragonBase up through its superclasses, stopping before Object, and
        // takes the first LivingEntity-typed field whose name contains prey or Prey or equals
        // mouthEntity or grabbedEntity.
        Class<?> clazz = EntityDragonBase.class;
        while (clazz != null && clazz != Object.class) {
            for (Field f : clazz.getDeclaredFields()) {
                if (LivingEntity.class.isAssignableFrom(f.getType())) {
                    String name = f.getName();
                    if (name.equals("prey") || name.equals("preyEntity")
                            || name.equals("mouthEntity") || name.equals("grabbedEntity")
                            || name.contains("prey") || name.contains("Prey")) {
                        // Lets pf.get and pf.set in onLivingTick reach a private field; without it
                        // they throw IllegalAccessException, which the caller swallows.
                        f.setAccessible(true);
                        preyField = f;
                        return preyField;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        // Fallback: first LivingEntity field in EntityDragonBase
        for (Field f : EntityDragonBase.class.getDeclaredFields()) {
            // This pass reads only the fields declared directly on EntityDragonBase, not inherited
            // ones, and accepts any name.
            if (LivingEntity.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                preyField = f;
                return preyField;
            }
        }
        return null;
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Everything below runs only when m_5776_() on the entity's m_9236_() is false.
        if (entity.m_9236_().m_5776_()) return;

        // ── Драконы: убрать DragonRiderVillager своих всадников из добычи/таргета
        if (entity instanceof EntityDragonBase dragon) {
            Field pf = getPreyField();
            if (pf != null) {
                try {
                    // The reflected field may hold any LivingEntity; only a rider owned by this
                    // dragon is cleared, and then the same two reset calls as the target check
                    // below also run.
                    Object prey = pf.get(dragon);
                    if (prey instanceof DragonRiderVillager rider && isOwnedBy(dragon, rider)) {
                        pf.set(dragon, null);
                        dragon.m_6710_(null);
                        dragon.m_6703_(null);
                    }
                } catch (IllegalAccessException ignored) {}
            }
            // Runs even when no prey field was found, because the current target is read
            // separately from the prey field.
            LivingEntity target = dragon.m_5448_();
            if (target instanceof DragonRiderVillager rider && isOwnedBy(dragon, rider)) {
                dragon.m_6710_(null);
                dragon.m_6703_(null);
            }
            // Returning here keeps dragons out of the Monster branch below.
            return;
        }

        // ── Агрессивные мобы (Monster) → стабильно ищут DragonRiderVillager
        if (entity instanceof Monster monster) {
            // Защитная проверка: драконов не трогаем
            if (entity instanceof EntityDragonBase) return;

            // Проверяем раз в 40 тиков (2 сек), чтобы не спамить
            if (entity.f_19797_ % 40 != 0) return;

            // Если уже есть валидная цель — не трогаем
            if (monster.m_5448_() != null && monster.m_5448_().m_6084_()) return;

            // Only every 40th tick gets this far, so a monster with f_19797_ at 80 searches and
            // one at 81 skips. The search box grows by the follow-range attribute capped at 32: a
            // range of 48 gives 32, and a range of 16 stays 16.
            double followRange = monster.m_21133_(Attributes.f_22277_);
            List<DragonRiderVillager> nearbyRiders = entity.m_9236_().m_6443_(
                    DragonRiderVillager.class,
                    entity.m_20191_().m_82400_(Math.min(followRange, 32)),
                    rider -> rider.m_6084_() && rider.m_142066_()
            );

            if (!nearbyRiders.isEmpty()) {
                // Takes the first match in the order m_6443_ returns; no distance sort is done
                // here.
                monster.m_6710_(nearbyRiders.get(0));
            }
        }
    }

    @SubscribeEvent
    public void onTargetChange(LivingChangeTargetEvent event) {
        LivingEntity entity = event.getEntity();

        // Дракон: отменить смену цели на own DragonRiderVillager
        if (entity instanceof EntityDragonBase dragon) {
            // Cancelling leaves the dragon on its old target instead of switching to the rider
            // that owns it.
            if (event.getNewTarget() instanceof DragonRiderVillager rider && isOwnedBy(dragon, rider)) {
                event.setCanceled(true);
            }
            return;
        }

        // Only Monster entities go on; other mobs keep whatever target they chose.
        if (!(entity instanceof Monster)) return;

        // Игрок → с 50%-шансом монстр атакует ближайшего DragonRiderVillager этого игрока
        if (event.getNewTarget() instanceof Player player) {
            // Searches a box 16 wider around the monster for living riders hired by that player;
            // when m_188499_() returns true, the monster is pointed at the first one instead of
            // the player.
            List<DragonRiderVillager> nearbyRiders = entity.m_9236_().m_6443_(
                    DragonRiderVillager.class,
                    entity.m_20191_().m_82400_(16),
                    rider -> rider.m_6084_() && rider.isHiredBy(player)
            );
            if (!nearbyRiders.isEmpty() && entity.m_217043_().m_188499_()) {
                event.setNewTarget(nearbyRiders.get(0));
            }
        }
    }

    /**
     * Предотвращает урон от своего дракона своему DragonRiderVillager
     * и не позволяет NPC атаковать своего дракона.
     */
    @SubscribeEvent
    public void onFriendlyFire(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // Both sources are read so that a dragon listed as either the m_7639_ cause or the m_7640_
        // direct source is caught.
        Object cause = event.getSource().m_7639_();
        Object direct = event.getSource().m_7640_();

        // ── Дракон не может ранить своего всадника
        if (victim instanceof DragonRiderVillager rider) {
            // Uses the rider's getCachedDragon link rather than isOwnedBy; when the cache is null,
            // the hit goes through.
            EntityDragonBase dragon = rider.getCachedDragon();
            if (dragon != null && (cause == dragon || direct == dragon)) {
                event.setCanceled(true);
                // Besides cancelling the damage, the same two reset calls used in onLivingTick run
                // on the dragon.
                dragon.m_6710_(null);
                dragon.m_6703_(null);
                return;
            }
        }

        // ── NPC-наездник не ранит своего дракона (прямой и через снаряд)
        if (victim instanceof EntityDragonBase dragon) {
            // npcMelee is true whenever npcShot is, so the hit is cancelled whenever the cause is
            // a rider cached to this dragon, whether or not the direct source is a Projectile.
            boolean npcShot  = direct instanceof Projectile && cause instanceof DragonRiderVillager r && r.getCachedDragon() == dragon;
            boolean npcMelee = cause instanceof DragonRiderVillager r2 && r2.getCachedDragon() == dragon;
            if (npcShot || npcMelee) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Когда DragonRiderVillager ранит Monster (прямо или через снаряд),
     * этот Monster разворачивается на обидчика, если у него нет живой цели.
     */
    @SubscribeEvent
    public void onNpcAttacks(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof Mob mob)) return;
        if (!(victim instanceof Monster)) return;
        // Защитная проверка: драконов не трогаем
        if (victim instanceof EntityDragonBase) return;

        // Only the m_7639_ cause is checked, so a rider's projectile counts the same as a melee
        // hit.
        if (!(event.getSource().m_7639_() instanceof DragonRiderVillager rider)) return;

        // Ставим NPC как цель только если у Monster нет текущей живой цели
        if (mob.m_5448_() == null || !mob.m_5448_().m_6084_()) {
            // A monster that already has a live target keeps it; a null or dead target is replaced
            // by the rider.
            mob.m_6710_(rider);
        }
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private static boolean isOwnedBy(EntityDragonBase dragon, DragonRiderVillager rider) {
        // A dragon with no owner UUID never counts as owned, so it gets none of the protection
        // above.
        UUID ownerUUID = dragon.m_21805_();
        return ownerUUID != null && ownerUUID.equals(rider.m_20148_());
    }
}
