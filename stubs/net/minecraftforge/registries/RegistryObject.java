// Stand-in for Forge's RegistryObject: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<? super T>> registryKey;

    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<? super T>> registryKey) {
        this.id = id;
        this.registryKey = registryKey;
    }

    /** The registered value; throws before the registry event has registered it. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks the value up in the registry on every call, while Forge's RegistryObject keeps a
        // value that is bound when registration runs.
        Registry<?> registry = BuiltInRegistries.get(registryKey);
        return Objects.requireNonNull(registry == null ? null : (T) registry.m_7745_(id), () -> "Registry Object not present: " + id);
    }

    public ResourceLocation getId() { return id; }

    @Override public boolean equals(Object o) { return o instanceof RegistryObject<?> r && r.id.equals(id) && r.registryKey.equals(registryKey); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "RegistryObject[" + id + "]"; }
}
