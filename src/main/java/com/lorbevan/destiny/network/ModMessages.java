/*
 * Creates the mod's SimpleChannel and wraps its two send paths; register must run before
 * sendToServer or sendToPlayer, because INSTANCE stays null until then.
 */
package com.lorbevan.destiny.network;

import com.lorbevan.destiny.TouhouDestiny;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one network channel, registered from common setup.
 */
public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;

    public static void register() {
        // Client and server must both report the same protocol string "1" for the channel to be
        // accepted.
        INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation(TouhouDestiny.MODID, "messages"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        // The ids 0 and 1 identify each packet type on the wire, so both sides need the same
        // registration.
        INSTANCE.registerMessage(0, ServerboundConstellationUpgradePacket.class, ServerboundConstellationUpgradePacket::encode,
                ServerboundConstellationUpgradePacket::new, ServerboundConstellationUpgradePacket::handle);
        INSTANCE.registerMessage(1, ClientboundConstellationSyncPacket.class, ClientboundConstellationSyncPacket::encode,
                ClientboundConstellationSyncPacket::new, ClientboundConstellationSyncPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // Sends to the one given player only.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
