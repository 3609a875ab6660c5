// Stand-in for Minecraft 1.20.1's Property: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }

    @Override public String toString() { return name; }
}
