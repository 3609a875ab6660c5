/*
 * Ghost variant of the rider villager that keeps the parent's attributes but overrides its goal
 * hooks, adding an owner-follow goal, kiting and a shulker-bullet attack and no melee. It empties
 * its main hand on creation, takes its display name from the entity type, and holds its own
 * GeckoLib animation cache. Five animation controllers read state flags inherited from the parent.
 * Sleeping, summoning and riding silence the movement controller, so the controller for that state
 * owns the pose.
 */
package com.jaltarex.dragonrider.entity;

import com.jaltarex.dragonrider.client.animation.DragonGhostAnimations;
import com.jaltarex.dragonrider.entity.ai.GoalGhostFollowOwner;
import com.jaltarex.dragonrider.entity.ai.GoalGhostKite;
import com.jaltarex.dragonrider.entity.ai.GoalShulkerBulletAttack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Сущность призрачного наездника (DXRXG).
 *
 * Наследуется от DragonRiderVillager и заменяет цели ИИ:
 * следование за владельцем, кайтинг и стрельба снарядами шалкера,
 * без атаки в ближнем бою.
 */
public class DragonGhost extends DragonRiderVillager {

    /**
     * A separate cache returned by getAnimatableInstanceCache, so the controllers below register
     * against this instance's own cache.
     */
    private final AnimatableInstanceCache ghostCache = GeckoLibUtil.createInstanceCache(this);

    public DragonGhost(EntityType<? extends DragonGhost> type, Level level) {
        // Parent construction runs first, and the main hand is then set to the empty stack,
        // replacing any item placed there during it.
        super(type, level);
        // Призрак не использует оружие — пустая рука
        m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    /**
     * Reuses the parent's builder unchanged, so a ghost gets the same attribute values as a rider
     * villager.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return DragonRiderVillager.createAttributes();
    }

    // ── AI-цели ─────────────────────────────────────────────────────────
    //
    // Следование за владельцем — GoalGhostFollowOwner
    // Кайтинг — GoalGhostKite

    @Override
    protected void addFollowGoal(GoalSelector goalSelector) {
        // The follow goal gets the lowest number of the three ghost goals (3, then kite 4 and
        // bullet 5); 1.3D is handed on to GoalGhostFollowOwner.
        goalSelector.m_25352_(3, new GoalGhostFollowOwner(this, 1.3D));
    }

    @Override
    protected void addPrimaryAttackGoal(GoalSelector goalSelector) {
        // Призрак НЕ атакует в ближнем бою — пустая реализация
    }

    @Override
    protected void addExtraCombatGoals(GoalSelector goalSelector) {
        // Kiting at 4 is added before the bullet attack at 5; because addPrimaryAttackGoal adds
        // nothing, these are the only combat goals these hooks give the ghost.
        goalSelector.m_25352_(4, new GoalGhostKite(this));
        goalSelector.m_25352_(5, new GoalShulkerBulletAttack(this));
    }

    // ── Имя ─────────────────────────────────────────────────────────────

    @Override
    public Component m_5446_() {
        // Built from the entity type through m_6095_().m_20675_(), so the name is the same for
        // every ghost.
        return Component.m_237115_(this.m_6095_().m_20675_());
    }

    // ── Анимации ─────────────────────────────────────────────────────────

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return ghostCache;
    }

    /**
     * Registers five controllers whose third argument is GeckoLib's transition length in ticks: 4
     * for movement, 0 for attack so it snaps in, and 2, 3 and 5 for call, astride and sleep.
     * Several can return CONTINUE together; for example, summoning while mounted plays CALL and
     * ASTRIDE at once.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

        // Базовое движение: idle / run / run_battle, пока не спит, не зовёт и не верхом.
        controllers.add(new AnimationController<>(this, "movement_controller", 4, state -> {
            // Returning STOP while m_5803_() is true, or while summoning or mounted, leaves the
            // pose to the sleep, call or astride controller.
            if (m_5803_()) return PlayState.STOP;
            if (isSummoningMount()) return PlayState.STOP;
            if (isMountedOnDragon()) return PlayState.STOP;

            // Combat outranks standing still: a motionless ghost with isInCombat() true still
            // loops RUN_BATTLE, so IDLE plays only when it is neither moving nor in combat.
            boolean inCombat = isInCombat();

            if (state.isMoving()) {
                state.getController().setAnimation(
                        inCombat
                                ? RawAnimation.begin().thenLoop(DragonGhostAnimations.RUN_BATTLE)
                                : RawAnimation.begin().thenLoop(DragonGhostAnimations.RUN)
                );
            } else if (inCombat) {
                state.getController().setAnimation(
                        RawAnimation.begin().thenLoop(DragonGhostAnimations.RUN_BATTLE)
                );
            } else {
                state.getController().setAnimation(
                        RawAnimation.begin().thenLoop(DragonGhostAnimations.IDLE)
                );
            }
            return PlayState.CONTINUE;
        }));

        // Атака.
        controllers.add(new AnimationController<>(this, "attack_controller", 0, state -> {
            // Attack is suppressed while mounted or summoning, but not while m_5803_() is true.
            if (isMountedOnDragon() || isSummoningMount())
                return PlayState.STOP;
            if (isAttacking()) {
                // thenPlay runs ATTACK once instead of looping; the controller keeps asking for it
                // for as long as isAttacking() stays true.
                state.getController().setAnimation(RawAnimation.begin().thenPlay(DragonGhostAnimations.ATTACK));
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));

        // Вызов дракона.
        controllers.add(new AnimationController<>(this, "call_controller", 2, state -> {
            if (isSummoningMount()) {
                // CALL also uses thenPlay, so it plays once, unlike the looping ASTRIDE and SLEEP.
                state.getController().setAnimation(RawAnimation.begin().thenPlay(DragonGhostAnimations.CALL));
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));

        // Поза верхом на драконе.
        controllers.add(new AnimationController<>(this, "astride_controller", 3, state -> {
            if (isMountedOnDragon()) {
                state.getController().setAnimation(RawAnimation.begin().thenLoop(DragonGhostAnimations.ASTRIDE));
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));

        controllers.add(new AnimationController<>(this, "sleep_controller", 5, state -> {
            // The only controller driven by m_5803_(); it loops SLEEP for as long as that returns
            // true.
            if (m_5803_()) {
                state.getController().setAnimation(
                        RawAnimation.begin().thenLoop(DragonGhostAnimations.SLEEP)
                );
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));
    }
}
