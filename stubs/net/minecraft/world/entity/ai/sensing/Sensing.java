// Stand-in for Minecraft 1.20.1's Sensing: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Line of sight: no solid block on the segment between the two eye positions (sampled every 0.25). */
public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    public boolean m_148306_(Entity entity) {
        Vec3 from = this.mob.m_146892_(), d = entity.m_146892_().m_82546_(from);
        int steps = (int) Math.ceil(d.m_82553_() / 0.25);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_);
            if (this.mob.m_9236_().m_8055_(pos).m_280296_()) return false;
        }
        return true;
    }
}
