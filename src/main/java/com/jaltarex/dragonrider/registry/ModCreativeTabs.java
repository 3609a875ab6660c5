/*
 * Registers one creative tab in the dragonrider namespace whose icon and contents are the two
 * spawn eggs from ModItems. The builder lambdas call get() on the item RegistryObjects only when
 * the tab is built or shown, so those items must be registered by then.
 */
package com.jaltarex.dragonrider.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "dragonrider");

    /**
     * The title is a translation key, so the visible name comes from the matching language entry.
     */
    public static final RegistryObject<CreativeModeTab> DRAGON_RIDER_TAB =
            TABS.register("dragon_rider_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.dragonrider.dragon_rider_tab"))
                    // Use the Dragon Rider spawn egg as the tab icon
                    .m_257737_(() -> new ItemStack(ModItems.DRAGON_RIDER_SPAWN_EGG.get()))
                    .m_257501_((parameters, output) -> {
                        // Add all mod items to the tab
                        output.m_246326_(ModItems.DRAGON_RIDER_SPAWN_EGG.get());
                        // Items appear in the order they are passed to output. A new mod item
                        // shows up in this tab only if it is added here.
                        output.m_246326_(ModItems.DRAGON_GHOST_SPAWN_EGG.get());
                    })
                    .m_257652_()
            );
}
