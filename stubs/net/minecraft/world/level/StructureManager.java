// Stand-in for Minecraft 1.20.1's StructureManager: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts;

    /** Host: over the level's placed structure starts (a live list). */
    public StructureManager(List<StructureStart> starts) { this.starts = starts; }

    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) { return find(pos, s -> s.is(tag)); }

    public StructureStart m_220494_(BlockPos pos, Structure structure) { return find(pos, s -> s == structure); }

    private StructureStart find(BlockPos pos, Predicate<Structure> which) {
        for (StructureStart s : starts) if (which.test(s.structure) && s.contains(pos)) return s;
        return StructureStart.INVALID_START;
    }
}
