// Stand-in for Minecraft 1.20.1's ServerLevelAccessor: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_();
}
