/*
 * Sets up the mod's one network channel and registers the client-to-server tablet action on it.
 * Client and server accept each other only when their version strings equal PROTOCOL. register
 * must run before any TabletActionPacket is sent.
 */
package com.beldenor.network;

import com.beldenor.BeldeNor;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String PROTOCOL = "3";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BeldeNor.MODID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * Makes repeat calls to register return early, so message id 0 is added to CHANNEL only once.
     */
    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        CHANNEL.messageBuilder(TabletActionPacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(TabletActionPacket::encode)
                .decoder(TabletActionPacket::decode)
                .consumerMainThread(TabletActionPacket::handle)
                .add();
    }

    private NetworkHandler() {
    }
}
