// Stand-in for Minecraft 1.20.1's PathNavigation: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/** No real paths: a destination the mob walks to in a straight line, speed * movement speed blocks a tick. */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected NodeEvaluator f_26508_;
    private final PathFinder pathFinder;
    private Vec3 destination;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.pathFinder = this.m_5532_((int) Math.floor(mob.m_21133_(Attributes.f_22277_) * 16.0));
    }

    protected abstract PathFinder m_5532_(int maxVisitedNodes);

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speed;
        return true;
    }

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
        mob.m_6034_(mob.m_20185_() + move.f_82479_, mob.m_20186_() + move.f_82480_, mob.m_20189_() + move.f_82481_);
        mob.m_20256_(move);
        if (move.f_82479_ * move.f_82479_ + move.f_82481_ * move.f_82481_ > 1.0E-6)
            mob.m_146922_((float) (Math.toDegrees(Math.atan2(move.f_82481_, move.f_82479_)) - 90.0));
        double dx = this.destination.f_82479_ - mob.m_20185_(), dz = this.destination.f_82481_ - mob.m_20189_();
        if (dx * dx + dz * dz < 0.25) this.destination = null;
    }

    public boolean m_26571_() { return this.destination == null; }

    public boolean m_26572_() { return !this.m_26571_(); }

    public void m_26573_() { this.destination = null; }

    public void m_7008_(boolean canFloat) { this.f_26508_.setCanFloat(canFloat); }

    /** Host helpers for tests: the destination (null when done), the node evaluator and path finder. */
    public Vec3 getDestination() { return this.destination; }
    public NodeEvaluator getNodeEvaluator() { return this.f_26508_; }
    public PathFinder getPathFinder() { return this.pathFinder; }
}
