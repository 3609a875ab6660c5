// Stand-in for Minecraft 1.20.1's Arrow: only what the stand-in CrossbowItem shoots; runs it here.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Flies straight (no gravity, no drag); hits the first living entity in its way other than its shooter and the
 *  shooter's vehicle for 2 x speed (rounded up); gone after a hit, in a block, or after 100 ticks. */
public class Arrow extends Projectile {
    /** Host: the arrow's entity type. */
    public static final EntityType<Arrow> TYPE =
            EntityType.Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("arrow");
    private int life;

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    /** Host: a new arrow just below the shooter's eyes. */
    public Arrow(Level level, LivingEntity shooter) {
        this(TYPE, level);
        m_5602_(shooter);
        Vec3 eye = shooter.m_146892_();
        m_6034_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
    }

    /** shoot: flies that way at that speed (no inaccuracy here). */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }

    @Override protected void m_8097_() {}

    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (++life > 100) { m_146870_(); return; }
        Entity owner = m_19749_();
        Vec3 v = m_20184_();
        int steps = (int) Math.ceil(v.m_82553_() / 0.25);
        for (int i = 0; i < steps; i++) {   // in quarter-block steps, so it does not pass through a target
            m_6034_(m_20185_() + v.f_82479_ / steps, m_20186_() + v.f_82480_ / steps, m_20189_() + v.f_82481_ / steps);
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_(), e -> e.m_6084_() && e != owner
                    && (owner == null || e != owner.m_20202_()))) {
                m_6532_(new EntityHitResult(e));
                return;
            }
            if (!m_9236_().m_8055_(m_20183_()).m_60795_()) { m_146870_(); return; }
        }
    }

    @Override protected void m_5790_(EntityHitResult result) {
        Entity owner = m_19749_();
        float damage = (float) Math.ceil(2.0 * m_20184_().m_82553_());
        result.m_82443_().m_6469_(m_269291_().mobProjectile(this, owner instanceof LivingEntity l ? l : null), damage);
        m_146870_();
    }
}
