// Stand-in for Minecraft 1.20.1's PathNavigation: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/** Paths from the PathFinder's search, walked node by node at speed * movement speed blocks a tick, jumping at a block in the way. */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected NodeEvaluator f_26508_;
    private final PathFinder pathFinder;
    private List<Node> path;
    private int nextNode;
    private Vec3 destination;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.pathFinder = this.m_5532_((int) Math.floor(mob.m_21133_(Attributes.f_22277_) * 16.0));
    }

    protected abstract PathFinder m_5532_(int maxVisitedNodes);

    /**
     * moveTo: searches the blocks within follow range + 8 of the mob; false, holding no path, when no path is found.
     * The start node is skipped when the mob is within half a block of its centre already.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        Mob mob = this.f_26494_;
        int r = (int) mob.m_21133_(Attributes.f_22277_) + 8;
        BlockPos at = mob.m_20183_();
        this.path = this.pathFinder.findPath(new PathNavigationRegion(mob.m_9236_(), at.m_7918_(-r, -r, -r), at.m_7918_(r, r, r)),
                mob, new Vec3(x, y, z));
        if (this.path == null) return false;
        Node start = this.path.get(0);
        double dx = start.f_77271_ + 0.5 - mob.m_20185_(), dz = start.f_77273_ + 0.5 - mob.m_20189_();
        this.nextNode = dx * dx + dz * dz < 0.25 ? 1 : 0;
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return this.m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public void m_7638_() {
        // A passenger is carried by its vehicle, so it keeps its path without walking.
        if (this.m_26571_() || this.f_26494_.m_20159_()) return;
        Mob mob = this.f_26494_;
        Node node = this.path.get(this.nextNode);
        Vec3 to = new Vec3(node.f_77271_ + 0.5 - mob.m_20185_(), 0, node.f_77273_ + 0.5 - mob.m_20189_());
        double dist = to.m_82553_();
        double step = Math.min(this.speedModifier * mob.m_21133_(Attributes.f_22279_), dist);
        Vec3 move = dist > 0 ? to.m_82490_(step / dist) : Vec3.f_82478_;
        boolean onGround = mob.m_20096_();
        mob.m_6034_(mob.m_20185_() + move.f_82479_, mob.m_20186_(), mob.m_20189_() + move.f_82481_);
        mob.m_20256_(move);
        // A block in the way one block ahead at the feet: the mob jumps from the ground (jumpFromGround).
        if (onGround && step > 1.0E-6 && !mob.m_9236_().m_8055_(BlockPos.containing(mob.m_20185_() + move.f_82479_ / step,
                mob.m_20186_(), mob.m_20189_() + move.f_82481_ / step)).m_60795_()) mob.m_6135_();
        if (step > 1.0E-3) mob.m_146922_((float) (Math.toDegrees(Math.atan2(move.f_82481_, move.f_82479_)) - 90.0));
        if (step >= dist) this.nextNode++;
    }

    public boolean m_26571_() { return this.path == null || this.nextNode >= this.path.size(); }

    public boolean m_26572_() { return !this.m_26571_(); }

    public void m_26573_() { this.path = null; }

    public void m_7008_(boolean canFloat) { this.f_26508_.setCanFloat(canFloat); }

    /** Host helper for tests: where the path in progress leads (null when done). */
    public Vec3 getDestination() { return this.m_26571_() ? null : this.destination; }
}
