// Stand-in for Ice and Fire's EntityDragonBase: only what the dragonrider mod reaches; runs it here.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Models a dragon only as a tamable animal with a timed animation and a prey held in the mouth:
 * each tick ends the current animation after its duration, drops a removed or dead prey, and
 * otherwise shakes the prey and deals it 1 damage.
 */
public class EntityDragonBase extends TamableAnimal implements IAnimatedEntity {
    public static final Animation ANIMATION_SHAKEPREY = Animation.create(15);
    public static final EntityType<EntityDragonBase> TYPE =
            EntityType.Builder.<EntityDragonBase>m_20704_(EntityDragonBase::new, MobCategory.CREATURE)
                    .m_20699_(4.0f, 4.0f).m_20712_("iceandfire:dragon");

    static {
        DefaultAttributes.put(TYPE, TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 500.0).m_22268_(Attributes.f_22281_, 12.0).m_22265_());
    }

    /** The creature held in the mouth (null when none). */
    private LivingEntity preyInMouth;
    private Animation currentAnimation = NO_ANIMATION;
    private int animationTick;

    public EntityDragonBase(EntityType<? extends EntityDragonBase> type, Level level) {
        super(type, level);
    }

    public Animation getAnimation() { return currentAnimation; }

    public void setAnimation(Animation animation) {
        currentAnimation = animation;
        animationTick = 0;
    }

    public LivingEntity getPreyInMouth() { return preyInMouth; }

    /** Where a rider sits: above the back. */
    protected Vec3 getRiderPosition() {
        return m_20182_().m_82520_(0.0, 3.0, 0.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (currentAnimation != NO_ANIMATION && ++animationTick >= currentAnimation.getDuration()) {
            setAnimation(NO_ANIMATION);
        }
        if (preyInMouth != null && (preyInMouth.m_213877_() || !preyInMouth.m_6084_())) preyInMouth = null;
        if (preyInMouth != null) updatePreyInMouth(preyInMouth);
    }

    /** Holds the prey in the mouth, shakes it and bites it a little. */
    public void updatePreyInMouth(Entity prey) {
        if (!(prey instanceof LivingEntity living)) return;
        preyInMouth = living;
        if (currentAnimation != ANIMATION_SHAKEPREY) setAnimation(ANIMATION_SHAKEPREY);
        prey.m_6469_(m_269291_().m_269333_(this), 1.0f);
    }
}
