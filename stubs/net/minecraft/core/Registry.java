// Stand-in for Minecraft 1.20.1's Registry (a plain class here): only what the dragonrider mod uses; runs it here.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Host: adds an entry; an id or value can be registered only once. */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + value + " (" + byValue.get(value) + ", " + id + ")");
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** get: null when absent */
    public T m_7745_(ResourceLocation id) { return byId.get(id); }

    /** getKey: null when not registered */
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
}
