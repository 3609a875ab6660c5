// Stand-in for Minecraft 1.20.1's RegistryAccess: only what the dragonrider mod uses; runs it here.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** Host: makes (or returns) the registry for a key. */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> add(ResourceKey<? extends Registry<E>> key) {
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<E>(key));
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> r = registries.get(key);
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) r;
    }
}
