// Stand-in for Minecraft 1.20.1's NodeEvaluator: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.pathfinder;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

/** Gives the nodes next to a node in a region; nodes are cached by position between prepare calls. */
public abstract class NodeEvaluator {
    protected PathNavigationRegion f_77312_;
    protected Mob f_77313_;
    private final Map<Long, Node> nodes = new HashMap<>();
    private boolean canPassDoors, canOpenDoors, canFloat;

    /** prepare: read blocks from this region for this mob; forgets cached nodes. */
    public void m_6028_(PathNavigationRegion region, Mob mob) {
        this.f_77312_ = region;
        this.f_77313_ = mob;
        this.nodes.clear();
    }

    /** getStart: the node at the mob's feet. */
    public Node m_7171_() {
        BlockPos feet = this.f_77313_.m_20183_();
        return this.m_5676_(feet.m_123341_(), feet.m_123342_(), feet.m_123343_());
    }

    public abstract int m_6065_(Node[] out, Node current);

    protected Node m_5676_(int x, int y, int z) {
        long key = ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
        return this.nodes.computeIfAbsent(key, k -> new Node(x, y, z));
    }

    public void m_77351_(boolean b) { this.canPassDoors = b; }
    public void m_77355_(boolean b) { this.canOpenDoors = b; }
    public void setCanFloat(boolean b) { this.canFloat = b; }
    public boolean canPassDoors() { return this.canPassDoors; }
    public boolean canOpenDoors() { return this.canOpenDoors; }
    public boolean canFloat() { return this.canFloat; }
}
