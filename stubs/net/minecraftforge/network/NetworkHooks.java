// Stand-in for Forge's NetworkHooks: only what the dragonrider mod uses; runs it here (server and client in one JVM).
package net.minecraftforge.network;

import com.mojang.logging.LogUtils;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int containerCounter;

    /**
     * Server: closes an open menu, builds the new one and makes it the player's open menu. The extra data
     * is written into a buffer; the "client" (same JVM, same player) builds its own menu from it with the menu
     * type's factory and shows the screen bound to that type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraDataWriter.accept(buf);
        player.f_36096_ = menu;
        // client side of the loopback
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = player;
        AbstractContainerMenu clientMenu = menu.getType().create(id, player.m_150109_(), buf);
        if (clientMenu == null) {
            LogUtils.getLogger().warn("Client menu for {} not created", menu.getType());
            return;
        }
        MenuScreens.create(menu.getType(), clientMenu, player.m_150109_(), provider.m_5446_());
    }
}
