// Stand-in for Minecraft 1.20.1's WalkNodeEvaluator: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plain walking: in each of the four directions the lowest spot with air at feet and head over a solid block
 * (over water too, unless the mob avoids water) on the same level or up to max(1, step height) higher, else
 * the first one below, at most the mob's max fall distance down.
 */
public class WalkNodeEvaluator extends NodeEvaluator {
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    @Override public int m_6065_(Node[] out, Node current) {
        int count = 0;
        int up = Math.max(1, (int) this.f_77313_.m_274421_());
        for (int[] s : SIDES) {
            int x = current.f_77271_ + s[0], z = current.f_77273_ + s[1], y = current.f_77272_;
            while (y < current.f_77272_ + up && !this.canWalkOn(x, y, z)) y++;
            if (!this.canWalkOn(x, y, z)) {
                y = current.f_77272_;
                if (!this.isClear(x, y, z)) continue;
                int lowest = y - this.f_77313_.m_6056_();
                while (y > lowest && !this.canWalkOn(x, y, z) && this.isClear(x, y - 1, z)) y--;
            }
            if (count >= out.length || !this.canWalkOn(x, y, z)) continue;
            Node n = this.m_5676_(x, y, z);
            if (n.f_77279_) continue;
            n.f_77282_ = BlockPathTypes.WALKABLE;
            out[count++] = n;
        }
        return count;
    }

    private boolean isClear(int x, int y, int z) { return isClear(this.f_77312_, new BlockPos(x, y, z)); }

    private boolean canWalkOn(int x, int y, int z) {
        BlockPos feet = new BlockPos(x, y, z);
        BlockState below = this.f_77312_.m_8055_(feet.m_7495_());
        return isClear(this.f_77312_, feet) && (below.m_280296_()
                || below.m_60713_(Blocks.WATER) && this.f_77313_.m_21439_(BlockPathTypes.WATER) >= 0);
    }

    private static boolean isClear(BlockGetter level, BlockPos feet) {
        return level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_();
    }

    /** Host helper (also used by the stroll goal): air at feet and head over a solid block. */
    public static boolean canStandAt(BlockGetter level, BlockPos feet) {
        return isClear(level, feet) && level.m_8055_(feet.m_7495_()).m_280296_();
    }
}
