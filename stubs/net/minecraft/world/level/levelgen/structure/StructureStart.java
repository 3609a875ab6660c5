// Stand-in for Minecraft 1.20.1's StructureStart: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, BlockPos.ZERO, BlockPos.ZERO);
    public final Structure structure;
    /** Inclusive block box of the whole structure (one piece here). */
    public final BlockPos min, max;

    public StructureStart(Structure structure, BlockPos a, BlockPos b) {
        this.structure = structure;
        min = new BlockPos(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()));
        max = new BlockPos(Math.max(a.m_123341_(), b.m_123341_()), Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }

    public boolean m_73603_() { return structure != null; }

    public boolean contains(BlockPos p) {
        return p.m_123341_() >= min.m_123341_() && p.m_123341_() <= max.m_123341_()
            && p.m_123342_() >= min.m_123342_() && p.m_123342_() <= max.m_123342_()
            && p.m_123343_() >= min.m_123343_() && p.m_123343_() <= max.m_123343_();
    }
}
