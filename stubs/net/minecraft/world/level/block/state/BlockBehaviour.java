// Stand-in for Minecraft 1.20.1's BlockBehaviour: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block block, Map<Property<?>, Comparable<?>> values) { super(block, values); }

        public Block m_60734_() { return f_61112_; }
        public boolean m_60795_() { return f_61112_.air; }
        public boolean m_60713_(Block block) { return f_61112_ == block; }
        public boolean m_204336_(TagKey<Block> tag) { return f_61112_.tags.contains(tag); }
        /** Legacy "solid": here every block but air, water and leaves. */
        public boolean m_280296_() { return f_61112_.solid; }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return f_61112_.collides ? VoxelShape.BLOCK : VoxelShape.EMPTY;
        }
    }
}
