// Stand-in for Forge's IContainerFactory: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
    /** Builds the client-side menu from the extra data the server wrote when opening it. */
    T create(int windowId, Inventory inv, FriendlyByteBuf data);
}
