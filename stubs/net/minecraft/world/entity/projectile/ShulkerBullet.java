// Stand-in for Minecraft 1.20.1's ShulkerBullet: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Flies straight at its target's middle (0.4 block/tick, no gravity) and hits it for 4 on contact; gone when
 *  the target is gone or it flies into a block. */
public class ShulkerBullet extends Projectile {
    private static final double SPEED = 0.4;
    private static final float DAMAGE = 4.0F;
    private Entity finalTarget;

    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    /**
     * The axis argument is ignored in this stub, while in Minecraft it picks the bullet's first
     * direction of travel.
     */
    public ShulkerBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        this(EntityType.f_20522_, level);
        m_5602_(owner);
        BlockPos at = owner.m_20183_();
        m_7678_(at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5, m_146908_(), m_146909_());
        finalTarget = target;
    }

    @Override protected void m_8097_() {}

    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        Entity t = finalTarget;
        if (t == null || !t.m_6084_()) { m_146870_(); return; }
        Vec3 to = new Vec3(t.m_20185_(), t.m_20186_() + t.m_20206_() / 2.0, t.m_20189_()).m_82546_(m_20182_());
        double dist = to.m_82553_();
        Vec3 step = dist <= SPEED ? to : to.m_82490_(SPEED / dist);
        m_6034_(m_20185_() + step.f_82479_, m_20186_() + step.f_82480_, m_20189_() + step.f_82481_);
        m_20256_(step);
        if (m_20191_().intersects(t.m_20191_())) m_6532_(new EntityHitResult(t));
        else if (!m_9236_().m_8055_(m_20183_()).m_60795_()) m_146870_();
    }

    /**
     * Deals only the 4 damage in this stub, while Minecraft's bullet also gives the target
     * Levitation.
     */
    @Override protected void m_5790_(EntityHitResult result) {
        Entity owner = m_19749_();
        result.m_82443_().m_6469_(m_269291_().mobProjectile(this, owner instanceof LivingEntity l ? l : null), DAMAGE);
        m_146870_();
    }
}
