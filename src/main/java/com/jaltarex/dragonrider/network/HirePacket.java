package com.jaltarex.dragonrider.network;

import com.jaltarex.dragonrider.menu.HireMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by HireScreen's Hire button. It has no payload: the server takes the sender's open menu.
 */
public class HirePacket {

    public HirePacket() {}

    public HirePacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null && sender.f_36096_ instanceof HireMenu menu)
                menu.tryHire(sender);
        });
        ctx.get().setPacketHandled(true);
    }
}
