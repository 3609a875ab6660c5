// Stand-in for Forge's ChunkEvent: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final LevelAccessor level;
    private final ChunkAccess chunk;

    public ChunkEvent(LevelAccessor level, ChunkAccess chunk) {
        this.level = level;
        this.chunk = chunk;
    }

    public LevelAccessor getLevel() { return level; }
    public ChunkAccess getChunk() { return chunk; }

    /** Posted each time a chunk is loaded, before its saved entities are. */
    public static class Load extends ChunkEvent {
        private final boolean newChunk;

        public Load(LevelAccessor level, ChunkAccess chunk, boolean newChunk) { super(level, chunk); this.newChunk = newChunk; }

        /** True on the load that generated the chunk. */
        public boolean isNewChunk() { return newChunk; }
    }
}
