// Stand-in for Minecraft 1.20.1's StructureTags: only what the dragonrider mod uses; runs it here.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureTags {
    public static final TagKey<Structure> f_215889_ = new TagKey<>(new ResourceLocation("minecraft", "village"));
}
