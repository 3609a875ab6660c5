// Stand-in for Minecraft 1.20.1's Heightmap: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.levelgen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Host: whether a state forms this surface (any non-air block; the NO_LEAVES one skips leaves). */
        public boolean counts(BlockState state) {
            return !state.m_60795_() && (this != MOTION_BLOCKING_NO_LEAVES || !state.m_204336_(BlockTags.LEAVES));
        }
    }
}
