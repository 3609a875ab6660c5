// Stand-in for Minecraft 1.20.1's TagKey: only what the dragonrider mod uses; runs it here.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;

    public TagKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation location() { return location; }

    @Override public boolean equals(Object o) { return o instanceof TagKey<?> t && t.location.equals(location); }
    @Override public int hashCode() { return location.hashCode(); }
    @Override public String toString() { return "#" + location; }
}
