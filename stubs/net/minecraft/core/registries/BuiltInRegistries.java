// Stand-in for Minecraft 1.20.1's BuiltInRegistries: only what the dragonrider mod uses; runs it here.
package net.minecraft.core.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    private static final Map<ResourceKey<? extends Registry<?>>, Registry<?>> ALL = new LinkedHashMap<>();

    // In this order the loader posts their registry events.
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = add(Registries.ITEM);
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.f_279569_);
    /** SOUND_EVENT */
    public static final Registry<SoundEvent> f_256894_ = add(Registries.SOUND_EVENT);

    static {
        // the game's goat horn sound variants
        for (int i = 0; i < 8; i++) {
            ResourceLocation id = new ResourceLocation("minecraft", "item.goat_horn.sound." + i);
            f_256894_.register(id, new SoundEvent(id));
        }
        Item vanillaItems = Items.AIR; // registers the vanilla items
    }

    private static <T> Registry<T> add(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = new Registry<>(key);
        ALL.put(key, r);
        return r;
    }

    /** Host: the registry with this key, or null. */
    public static Registry<?> get(ResourceKey<?> key) { return ALL.get(key); }

    /** Host: all built-in registries, in registration-event order. */
    public static Map<ResourceKey<? extends Registry<?>>, Registry<?>> all() { return Collections.unmodifiableMap(ALL); }
}
