// Stand-in for Minecraft 1.20.1's Item: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public Item(Item.Properties properties) {}

    @Override public Item m_5456_() { return this; }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return id == null ? "unregistered_item" : id.getPath();
    }

    public static class Properties {}
}
