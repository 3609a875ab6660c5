/*
 * Declares the entity types for DragonRiderVillager and DragonGhost in a deferred register for the
 * dragonrider namespace. Each is built lazily from its constructor reference, both in the CREATURE
 * category with the same 0.6 by 1.95 dimensions and the same m_20702_(10) setting.
 */
package com.jaltarex.dragonrider.registry;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.DragonGhost;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    /**
     * Entries can be resolved with get() only after this register has run its registration.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dragonrider");

    /**
     * Registered under the id dragon_rider_hunter, which doesn't match the field name.
     * Translations and data keyed by entity id must use that string.
     */
    public static final RegistryObject<EntityType<DragonRiderVillager>> DRAGON_RIDER_VILLAGER =
            ENTITIES.register("dragon_rider_hunter", () ->
                    EntityType.Builder.<DragonRiderVillager>m_20704_(DragonRiderVillager::new, MobCategory.CREATURE)
                            .m_20699_(0.6F, 1.95F)   // Same size as a villager
                            .m_20702_(10)
                            .m_20712_("dragon_rider_hunter")
            );

    // The Dragon Ghost
    public static final RegistryObject<EntityType<DragonGhost>> DRAGON_GHOST =
            ENTITIES.register("dragon_ghost", () ->
                    EntityType.Builder.<DragonGhost>m_20704_(DragonGhost::new, MobCategory.CREATURE)
                            .m_20699_(0.6F, 1.95F)
                            .m_20702_(10)
                            .m_20712_("dragon_ghost")
            );
}
