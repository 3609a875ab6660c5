// Stand-in for Minecraft 1.20.1's ServerPlayer: only what the dragonrider mod uses; runs it here.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/** A server-side player; add it with level.m_7967_(player). */
public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** Host: the next container id (1..100, cycling), as the game's. */
    public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }
}
