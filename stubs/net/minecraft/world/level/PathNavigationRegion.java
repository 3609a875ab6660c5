// Stand-in for Minecraft 1.20.1's PathNavigationRegion: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Block view for path finding: reads the level's blocks inside the box, air outside it. */
public class PathNavigationRegion implements BlockGetter {
    private final Level level;
    private final BlockPos from, to;

    public PathNavigationRegion(Level level, BlockPos from, BlockPos to) {
        this.level = level;
        this.from = from;
        this.to = to;
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        boolean inside = x >= from.m_123341_() && x <= to.m_123341_() && y >= from.m_123342_()
                && y <= to.m_123342_() && z >= from.m_123343_() && z <= to.m_123343_();
        return inside ? this.level.m_8055_(pos) : Blocks.AIR.m_49966_();
    }

    /** getMinBuildHeight */
    public int m_141937_() { return Level.MIN_Y; }
}
