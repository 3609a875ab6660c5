// Stand-in for Minecraft 1.20.1's PathNavigation: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/** No real paths: a destination the mob walks to in a straight line, speed * movement speed blocks a tick, jumping at a block in its way. */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected NodeEvaluator f_26508_;
    private Vec3 destination;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.m_5532_((int) Math.floor(mob.m_21133_(Attributes.f_22277_) * 16.0));
    }

    protected abstract PathFinder m_5532_(int maxVisitedNodes);

    /** moveTo. No detours: for a mob that avoids water (negative malus) the path ends before the first water on the line; false when that leaves no way forward. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        Mob mob = this.f_26494_;
        Vec3 to = new Vec3(x, y, z), from = mob.m_20182_(), line = to.m_82546_(from);
        if (mob.m_21439_(BlockPathTypes.WATER) < 0 && !mob.m_20069_()) {
            int steps = (int) Math.ceil(line.m_82553_() * 2);
            for (int i = 1; i <= steps; i++) {
                Vec3 p = from.m_82549_(line.m_82490_((double) i / steps));
                BlockPos feet = BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_);
                if (!isWater(feet) && !isWater(feet.m_7495_())) continue;
                to = from.m_82549_(line.m_82490_((i - 1.0) / steps));
                double dx = to.f_82479_ - from.f_82479_, dz = to.f_82481_ - from.f_82481_;
                if (dx * dx + dz * dz < 0.25) { this.destination = null; return false; }
                break;
            }
        }
        this.destination = to;
        this.speedModifier = speed;
        return true;
    }

    private boolean isWater(BlockPos pos) { return this.f_26494_.m_9236_().m_8055_(pos).m_60713_(Blocks.WATER); }

    public boolean m_5624_(Entity entity, double speed) {
        return this.m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public void m_7638_() {
        // A passenger is carried by its vehicle, so it keeps its destination without walking.
        if (this.destination == null || this.f_26494_.m_20159_()) return;
        Mob mob = this.f_26494_;
        Vec3 to = this.destination.m_82546_(mob.m_20182_());
        double dist = to.m_82553_();
        double step = Math.min(this.speedModifier * mob.m_21133_(Attributes.f_22279_), dist);
        Vec3 move = dist > 0 ? to.m_82490_(step / dist) : Vec3.f_82478_;
        boolean onGround = mob.m_20096_();
        mob.m_6034_(mob.m_20185_() + move.f_82479_, mob.m_20186_() + move.f_82480_, mob.m_20189_() + move.f_82481_);
        mob.m_20256_(move);
        // A block in the way one block ahead at the feet: the mob jumps from the ground (jumpFromGround).
        double h = Math.sqrt(move.f_82479_ * move.f_82479_ + move.f_82481_ * move.f_82481_);
        if (onGround && h > 1.0E-6 && !mob.m_9236_().m_8055_(BlockPos.containing(mob.m_20185_() + move.f_82479_ / h,
                mob.m_20186_(), mob.m_20189_() + move.f_82481_ / h)).m_60795_()) mob.m_6135_();
        if (move.f_82479_ * move.f_82479_ + move.f_82481_ * move.f_82481_ > 1.0E-6)
            mob.m_146922_((float) (Math.toDegrees(Math.atan2(move.f_82481_, move.f_82479_)) - 90.0));
        double dx = this.destination.f_82479_ - mob.m_20185_(), dz = this.destination.f_82481_ - mob.m_20189_();
        if (dx * dx + dz * dz < 0.25) this.destination = null;
    }

    public boolean m_26571_() { return this.destination == null; }

    public boolean m_26572_() { return !this.m_26571_(); }

    public void m_26573_() { this.destination = null; }

    public void m_7008_(boolean canFloat) { this.f_26508_.setCanFloat(canFloat); }

    /** Host helpers for tests: the destination (null when done) and the node evaluator. */
    public Vec3 getDestination() { return this.destination; }
    public NodeEvaluator getNodeEvaluator() { return this.f_26508_; }
}
