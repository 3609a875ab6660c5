// Stand-in for Minecraft 1.20.1's Blocks (host names): only what the dragonrider mod and the tests use.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block("air", true, false, false);
    public static final Block STONE = new Block("stone", false, true, true);
    public static final Block OAK_LEAVES = new Block("oak_leaves", false, false, true, BlockTags.LEAVES);
    public static final Block WATER = new Block("water", false, false, false);
    public static final Block RED_BED = new BedBlock("red_bed");
}
