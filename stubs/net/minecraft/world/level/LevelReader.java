// Stand-in for Minecraft 1.20.1's LevelReader: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();

    int m_6924_(Heightmap.Types type, int x, int z);

    RegistryAccess m_9598_();
}
