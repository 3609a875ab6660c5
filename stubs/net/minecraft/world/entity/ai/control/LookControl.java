// Stand-in for Minecraft 1.20.1's LookControl: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Remembers where the mob wants to look; its tick turns the mob that way (pitch; yaw when not walking). */
public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.m_24946_(entity.m_20185_(), entity.m_146892_().f_82480_, entity.m_20189_());
    }

    public void m_24946_(double x, double y, double z) { this.wanted = new Vec3(x, y, z); }

    /** Host tick (the Mob calls it after navigation): turn toward the wanted point, then forget it. */
    public void m_8128_() {
        if (this.wanted == null) return;
        Mob mob = this.mob;
        Vec3 d = this.wanted.m_82546_(mob.m_146892_());
        double horiz = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, horiz)));
        if (horiz > 1.0E-4 && mob.m_21573_().m_26571_())
            mob.m_146922_((float) (Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0));
        this.wanted = null;
    }
}
