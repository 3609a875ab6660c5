/*
 * Creates the mod's network channel dragonrider:main and registers HirePacket on it.
 */
package com.jaltarex.dragonrider.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both sides advertise version "1" and accept a peer only when its version string matches
     * exactly.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dragonrider", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Each registerMessage call takes the next id, so HirePacket gets 0 on the first call to
     * register.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(packetId++, HirePacket.class, HirePacket::encode, HirePacket::new, HirePacket::handle);
    }
}
