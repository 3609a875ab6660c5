// Stand-in for Minecraft 1.20.1's MenuType (with Forge's extra-data factory): only what the dragonrider mod uses; runs it here.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) { this.factory = factory; }

    /** Client side: the menu from the server's extra data (may be null when the factory declines). */
    public T create(int id, Inventory inventory, FriendlyByteBuf data) { return factory.create(id, inventory, data); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.MENU.m_7981_(this)); }
}
