// Stand-in for Minecraft 1.20.1's BlockState: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { super(block, values); }

    @Override protected BlockState withValues(Map<Property<?>, Comparable<?>> values) {
        return f_61112_.stateFor(values);
    }
}
