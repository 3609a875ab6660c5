// Stand-in for Minecraft 1.20.1's BlockGetter: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);
}
