// Stand-in for Forge's NetworkEvent: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player that sent the packet to the server. */
        public ServerPlayer getSender() { return sender; }

        /** On the main thread at once (the loopback already runs there). */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {}
    }
}
