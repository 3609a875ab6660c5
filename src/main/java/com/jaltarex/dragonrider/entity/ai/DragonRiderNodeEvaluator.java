package com.jaltarex.dragonrider.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Custom WalkNodeEvaluator that adds extra neighbor nodes to the pathfinder graph.
 *
 * In each of the four cardinal directions it adds the lowest landing 2 to
 * MAX_JUMP_HEIGHT blocks up, and the first landing up to MAX_FALL_DEPTH
 * blocks down. Added nodes are marked as open terrain with no cost penalty.
 */
public class DragonRiderNodeEvaluator extends WalkNodeEvaluator {

    /**
     * Kept equal to the 5.0F step height that DragonRiderNavigation sets while a path is active.
     */
    private static final int MAX_JUMP_HEIGHT  = 5;
    private static final int MAX_FALL_DEPTH   = 6;

    /**
     * Called by A* to get neighboring nodes.
     * We first fill slots with normal walk neighbors, then add jump and drop
     * nodes if there is still room in the array.
     */
    @Override
    public int m_6065_(Node[] outputArray, Node currentNode) {
        // First, let the parent fill in the normal walk neighbors
        int count = super.m_6065_(outputArray, currentNode);

        int cx = currentNode.f_77271_;
        int cy = currentNode.f_77272_;
        int cz = currentNode.f_77273_;

        // Only the four cardinal directions get jump and drop nodes; diagonals never do.
        int[] dx = {1, -1, 0,  0};
        int[] dz = {0,  0, 1, -1};

        for (int dir = 0; dir < 4; dir++) {
            int nx = cx + dx[dir];
            int nz = cz + dz[dir];

            // Upward jumps — check each height from low to high, stop at first usable landing
            for (int height = 2; height <= MAX_JUMP_HEIGHT; height++) {
                // Heights start at 2, so a one-block rise is never added here. From y = 64 the
                // candidate landings are y = 66 to 69.
                int ny = cy + height;
                if (!isClearForEntity(nx, ny, nz)) continue;
                if (!hasSolidGround(nx, ny - 1, nz)) continue;
                if (!isColumnClear(nx, ny, nz, 2)) continue;

                Node jumpNode = m_5676_(nx, ny, nz);
                if (jumpNode != null && !jumpNode.f_77279_) {
                    // Skip if already in output array
                    boolean alreadyAdded = false;
                    // Duplicates are found by reference with a linear scan over the slots filled
                    // so far.
                    for (int i = 0; i < count; i++) {
                        if (outputArray[i] == jumpNode) { alreadyAdded = true; break; }
                    }
                    // When the array is full the landing is dropped, yet the loop below still
                    // breaks, so no higher landing is tried.
                    if (!alreadyAdded && count < outputArray.length) {
                        // Mark the node as open terrain with no cost penalty
                        jumpNode.f_77282_ = BlockPathTypes.OPEN;
                        jumpNode.f_77281_ = 0.0f;
                        outputArray[count] = jumpNode;
                        count++;
                    }
                    // The loop only breaks on a usable node; a null or flagged node lets a higher
                    // landing be tried.
                    break; // One landing per direction is enough
                }
            }

            // Downward drops — allow walking off a ledge up to MAX_FALL_DEPTH blocks.
            for (int fallDrop = 1; fallDrop <= MAX_FALL_DEPTH; fallDrop++) {
                // Example: from y = 70 with ground at y = 66, the landing is y = 67 at fallDrop 3.
                // With no ground within 6 blocks, no node is added.
                int ny = cy - fallDrop;
                // Landings below the world's lowest block are never produced.
                if (ny < this.f_77312_.m_141937_()) break;
                if (!isClearForEntity(nx, ny, nz)) break; // blocked — no wall fall
                if (!hasSolidGround(nx, ny - 1, nz)) continue; // keep falling

                // Found ground — add the landing node
                Node fallNode = m_5676_(nx, ny, nz);
                if (fallNode != null && !fallNode.f_77279_) {
                    boolean alreadyAdded = false;
                    for (int i = 0; i < count; i++) {
                        if (outputArray[i] == fallNode) { alreadyAdded = true; break; }
                    }
                    if (!alreadyAdded && count < outputArray.length) {
                        fallNode.f_77282_ = BlockPathTypes.OPEN;
                        fallNode.f_77281_ = 0.0f;
                        outputArray[count] = fallNode;
                        count++;
                    }
                }
                // Reached only once ground is found, so a null or flagged node there ends this
                // direction instead of searching deeper.
                break; // One landing depth per direction
            }
        }

        return count;
    }

    private boolean isClearForEntity(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // Both the feet and head positions must be air
        if (!this.f_77312_.m_8055_(pos).m_60795_()) return false;
        BlockPos above = pos.m_7494_();
        return this.f_77312_.m_8055_(above).m_60795_();
    }

    private boolean hasSolidGround(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return this.f_77312_.m_8055_(pos).m_280296_();
    }

    /** Check that height blocks starting at (x,baseY,z) are air — entity column test */
    private boolean isColumnClear(int x, int baseY, int z, int height) {
        // A height of 0 returns true without reading any block.
        for (int i = 0; i < height; i++) {
            BlockPos checkPos = new BlockPos(x, baseY + i, z);
            if (!this.f_77312_.m_8055_(checkPos).m_60795_()) return false;
        }
        return true;
    }
}
