// Stand-in for Minecraft 1.20.1's ServerPlayer: only what the dragonrider mod uses; runs it here.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/** A server-side player; add it with level.m_7967_(player). */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) { super(level, name); }
}
