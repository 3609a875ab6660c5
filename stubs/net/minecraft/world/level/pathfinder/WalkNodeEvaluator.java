// Stand-in for Minecraft 1.20.1's WalkNodeEvaluator: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

/** Plain walking: the four neighbours (same level, or up to the step height) with air at feet and head over a solid block. */
public class WalkNodeEvaluator extends NodeEvaluator {
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    @Override public int m_6065_(Node[] out, Node current) {
        int count = 0;
        for (int[] s : SIDES) {
            int x = current.f_77271_ + s[0], y = current.f_77272_, z = current.f_77273_ + s[1];
            // Steps up onto the lowest standable spot at most the mob's step height higher.
            int up = (int) this.f_77313_.m_274421_();
            while (up > 0 && !canStandAt(this.f_77312_, new BlockPos(x, y, z))) { y++; up--; }
            if (count >= out.length || !canStandAt(this.f_77312_, new BlockPos(x, y, z))) continue;
            Node n = this.m_5676_(x, y, z);
            if (n.f_77279_) continue;
            n.f_77282_ = BlockPathTypes.WALKABLE;
            out[count++] = n;
        }
        return count;
    }

    /** Host helper (also used by the stroll goal): air at feet and head over a solid block. */
    public static boolean canStandAt(BlockGetter level, BlockPos feet) {
        return level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_()
                && level.m_8055_(feet.m_7495_()).m_280296_();
    }
}
