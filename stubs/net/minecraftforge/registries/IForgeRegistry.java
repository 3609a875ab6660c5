// Stand-in for Forge's IForgeRegistry: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<? extends Registry<V>> getRegistryKey();
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
}
