/*
 * Bootstraps the mod. The constructor hands four deferred registers and three lifecycle listeners
 * to the mod event bus, and hands two gameplay handlers to the global Forge bus. Common setup
 * registers networking and the ravager mount provider. Client setup binds the hire screen and the
 * two entity renderers, and the attribute event gives attribute sets to both custom entity types.
 * The entity registrations must exist before the client setup and attribute events run, because
 * those call get() on the registered types.
 */
package com.jaltarex.dragonrider;

import com.jaltarex.dragonrider.client.renderer.DragonGhostRenderer;
import com.jaltarex.dragonrider.client.renderer.DragonRiderRenderer;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.DragonGhost;
import com.jaltarex.dragonrider.event.MobAggroHandler;
import com.jaltarex.dragonrider.event.VillageSpawnHandler;
import com.jaltarex.dragonrider.menu.HireScreen;
import com.jaltarex.dragonrider.mount.MountRegistry;
import com.jaltarex.dragonrider.mount.RavagerMountProvider;
import com.jaltarex.dragonrider.network.ModNetwork;
import com.jaltarex.dragonrider.registry.ModCreativeTabs;
import com.jaltarex.dragonrider.registry.ModEntities;
import com.jaltarex.dragonrider.registry.ModItems;
import com.jaltarex.dragonrider.registry.ModMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * DragonRiderMod — точка входа мода.
 */
@Mod("dragonrider")
public class DragonRiderMod {

    public static final String MOD_ID = "dragonrider";

    public DragonRiderMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registers are attached in the constructor, before the mod bus fires its registration
        // events; HIRE_MENU, DRAGON_RIDER_VILLAGER and DRAGON_GHOST are only resolved later
        // through get().
        ModEntities.ENTITIES.register(modBus);
        ModMenuTypes.MENU_TYPES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::clientSetup);
        modBus.addListener(this::registerAttributes);

        MinecraftForge.EVENT_BUS.register(new VillageSpawnHandler());
        MinecraftForge.EVENT_BUS.register(new MobAggroHandler());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs both calls on the main thread after the parallel setup phase, so the
        // network channel and the mount registry are filled from one thread.
        event.enqueueWork(() -> {
            ModNetwork.register();
            MountRegistry.register(RavagerMountProvider.INSTANCE);
        });
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // Only the screen binding is deferred; the two renderer bindings below run directly while
        // the event is being handled.
        event.enqueueWork(() ->
                MenuScreens.m_96206_(
                        ModMenuTypes.HIRE_MENU.get(),
                        (menu, inv, title) -> new HireScreen(
                                menu, inv, title
                        )
                )
        );
        EntityRenderers.m_174036_(ModEntities.DRAGON_RIDER_VILLAGER.get(), DragonRiderRenderer::new);
        EntityRenderers.m_174036_(ModEntities.DRAGON_GHOST.get(), DragonGhostRenderer::new);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Each entity type gets the builder from its createAttributes, finished with m_22265_().
        // DragonGhost's builder comes from DragonRiderVillager, so both types start from the same
        // attribute values.
        event.put(
                ModEntities.DRAGON_RIDER_VILLAGER.get(),
                DragonRiderVillager.createAttributes().m_22265_()
        );
        event.put(
                ModEntities.DRAGON_GHOST.get(),
                DragonGhost.createAttributes().m_22265_()
        );
    }
}
