// Stand-in for Minecraft 1.20.1's BedBlock: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Bed states here carry only the part and occupied properties; the game's bed block also has a
 * horizontal facing property.
 */
public class BedBlock extends Block {
    public static final EnumProperty<BedPart> f_49440_ = EnumProperty.create("part", BedPart.class);
    public static final BooleanProperty f_49441_ = BooleanProperty.create("occupied");

    public BedBlock(String name) {
        super(name, false, true, true, BlockTags.f_13038_);
        defaults.put(f_49440_, BedPart.FOOT);
        defaults.put(f_49441_, false);
    }
}
