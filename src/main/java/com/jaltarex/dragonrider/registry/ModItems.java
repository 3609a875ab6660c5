/*
 * Registers two Forge spawn eggs, one for each entity type in ModEntities. The RegistryObject
 * itself is passed rather than its resolved value, so the entity type need not exist yet when the
 * item is constructed. Each egg carries a primary and a secondary hex colour for its texture tint.
 */
package com.jaltarex.dragonrider.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dragonrider");

    // ── Spawn Eggs ───────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> DRAGON_RIDER_SPAWN_EGG =
            ITEMS.register("dragon_rider_hunter_spawn_egg", () ->
                    new ForgeSpawnEggItem(
                            ModEntities.DRAGON_RIDER_VILLAGER,
                            0x5B8A55,   // primary color: green
                            0xA0522D,   // secondary color: earthy brown
                            new Item.Properties()
                    )
            );

    /**
     * The item id dragon_rider_ghost_spawn_egg differs from the entity id dragon_ghost. Models and
     * translations for this egg must use the item id.
     */
    public static final RegistryObject<Item> DRAGON_GHOST_SPAWN_EGG =
            ITEMS.register("dragon_rider_ghost_spawn_egg", () ->
                    new ForgeSpawnEggItem(
                            ModEntities.DRAGON_GHOST,
                            0x9B59B6,   // primary: ghostly purple
                            0xECF0F1,   // secondary: pale grey
                            new Item.Properties()
                    )
            );
}
