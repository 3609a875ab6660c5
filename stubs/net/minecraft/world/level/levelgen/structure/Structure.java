// Stand-in for Minecraft 1.20.1's Structure: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.StructureTags;
import net.minecraft.tags.TagKey;

public class Structure {
    public final ResourceLocation id;

    public Structure(ResourceLocation id) { this.id = id; }

    /** Host: tag test; #minecraft:village holds the vanilla ids minecraft:village_*. */
    public boolean is(TagKey<Structure> tag) {
        return tag.equals(StructureTags.f_215889_) && id.toString().startsWith("minecraft:village_");
    }

    @Override public String toString() { return "Structure{" + id + "}"; }
}
