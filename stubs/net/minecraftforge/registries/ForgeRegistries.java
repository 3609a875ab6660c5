// Stand-in for Forge's ForgeRegistries: only what the dragonrider mod uses; runs it here (views of BuiltInRegistries).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

/**
 * Only three registries are offered, each a view over the matching built-in registry; Forge
 * defines many more.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = of(BuiltInRegistries.ENTITY_TYPE);
    public static final IForgeRegistry<Item> ITEMS = of(BuiltInRegistries.ITEM);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = of(BuiltInRegistries.MENU);

    private static <V> IForgeRegistry<V> of(Registry<V> registry) {
        return new IForgeRegistry<>() {
            @Override public ResourceKey<? extends Registry<V>> getRegistryKey() { return registry.key(); }
            @Override public V getValue(ResourceLocation key) { return registry.m_7745_(key); }
            @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
        };
    }
}
