/*
 * Carries one int level from server to client: the server builds it with the int constructor,
 * encode writes it, the buffer constructor reads it back on the client, and handle copies it into
 * the local player's capability.
 */
package com.lorbevan.destiny.network;

import com.lorbevan.destiny.capability.ConstellationProvider;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sets the client player's own copy of the level to the server's.
 */
public class ClientboundConstellationSyncPacket {
    private final int level;

    public ClientboundConstellationSyncPacket(int level) {
        this.level = level;
    }

    public ClientboundConstellationSyncPacket(FriendlyByteBuf buf) {
        this.level = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(level);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The work is queued to the main client thread rather than run on the network thread,
        // since it touches the player.
        context.enqueueWork(() -> {
            Player player = Minecraft.m_91087_().f_91074_;
            // With no local player the level is simply not stored.
            if (player != null) {
                player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> cap.setLevel(level));
            }
        });
        context.setPacketHandled(true);
    }
}
