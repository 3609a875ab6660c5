/*
 * Registers the hire menu type, whose client factory rebuilds a HireMenu from an entity id carried
 * in the open data. The factory reads one int, resolves it in the player's level and builds the
 * menu only when that entity is a DragonRiderVillager; otherwise it logs an error and returns
 * null.
 */
package com.jaltarex.dragonrider.registry;

import com.mojang.logging.LogUtils;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.menu.HireMenu;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

public class ModMenuTypes {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dragonrider");

    /**
     * The hire menu type.
     *
     * The extra open data carries the entity's network id, so the client
     * looks up the Dragon Rider by that id.
     */
    public static final RegistryObject<MenuType<HireMenu>> HIRE_MENU =
            MENU_TYPES.register("hire_menu", () ->
                    IForgeMenuType.create((containerId, inv, data) -> {
                        // This is the first and only value read, so whatever opens this menu must
                        // write the entity id as an int at the start of the extra data.
                        int entityId = data.readInt();
                        // The id is resolved in the level of the player behind inv. An entity the
                        // client doesn't have loaded comes back null.
                        Entity entity = inv.f_35978_.m_9236_().m_6815_(entityId);
                        if (entity == null) {
                            LOGGER.error("[DragonRider] HireMenu: entity with id {} not found on client — skipping menu creation", entityId);
                            // Returning null skips creating the menu instead of building one
                            // around a missing rider.
                            return null;
                        }
                        if (entity instanceof DragonRiderVillager rider) {
                            return new HireMenu(containerId, inv, rider);
                        }
                        // The log includes the actual class name, so an id pointing at the wrong
                        // entity type can be told apart from a missing one.
                        LOGGER.error("[DragonRider] HireMenu: entity {} (id={}) is not a DragonRider (actual type: {}) — skipping menu creation", entity, entityId, entity.getClass().getName());
                        return null;
                    })
            );
}
