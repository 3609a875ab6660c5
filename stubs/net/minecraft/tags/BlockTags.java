// Stand-in for Minecraft 1.20.1's BlockTags: only what the dragonrider mod uses; runs it here.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13038_ = new TagKey<>(new ResourceLocation("minecraft", "beds"));
    /** Host name (#minecraft:leaves); the surface heightmap skips these. */
    public static final TagKey<Block> LEAVES = new TagKey<>(new ResourceLocation("minecraft", "leaves"));
}
