// Stand-in for Minecraft 1.20.1's Block: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour {
    public final String name;
    /** Host flags: air; legacy "solid" (a floor); has a collision box. */
    public final boolean air, solid, collides;
    public final Set<TagKey<Block>> tags;
    protected final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

    @SafeVarargs
    public Block(String name, boolean air, boolean solid, boolean collides, TagKey<Block>... tags) {
        this.name = name; this.air = air; this.solid = solid; this.collides = collides;
        this.tags = Set.of(tags);
    }

    public BlockState m_49966_() { return stateFor(defaults); }

    /** Host: the one state of this block with these values (states are shared, like the game's). */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v));
    }

    @Override public String toString() { return "Block{minecraft:" + name + "}"; }
}
