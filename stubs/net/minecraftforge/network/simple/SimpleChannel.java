// Stand-in for Forge's SimpleChannel: only what the dragonrider mod uses; runs it here (loopback to the server).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final boolean versionsAccepted;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean versionsAccepted) {
        this.name = name;
        this.versionsAccepted = versionsAccepted;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(index, encoder, decoder, handler);
        if (byId.putIfAbsent(index, m) != null) throw new IllegalArgumentException("Duplicate message id " + index + " on " + name);
        byClass.put(messageType, m);
    }

    /** Encodes the message, decodes it "on the server" and runs its handler with the client player as sender. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        if (!versionsAccepted) throw new IllegalStateException("Channel " + name + ": protocol versions not accepted");
        Message<M> out = (Message<M>) byClass.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        // The message is encoded and decoded but never leaves the JVM: its handler runs
        // synchronously inside this call, on the calling thread.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(out.id);
        out.encoder.accept(message, buf);
        Message<Object> in = (Message<Object>) byId.get((int) buf.readByte());
        Object decoded = in.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(Minecraft.m_91087_().f_91074_);
        in.handler.accept(decoded, () -> ctx);
    }
}
