// Stand-in for Minecraft 1.20.1's ServerPlayer: only what the dragonrider mod uses; runs it here.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;

/** A server-side player; add it with level.m_7967_(player). */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    /** tick: as in the game, an open menu that is no longer valid (m_6875_) is closed. */
    @Override public void m_8119_() {
        super.m_8119_();
        if (!f_36096_.m_6875_(this)) m_6915_();
    }

    /** closeContainer: closes the menu and, through the loopback, this player's open menu screen on the client. */
    @Override public void m_6915_() {
        super.m_6915_();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == this && mc.f_91080_ instanceof AbstractContainerScreen) mc.m_91152_(null);
    }
}
