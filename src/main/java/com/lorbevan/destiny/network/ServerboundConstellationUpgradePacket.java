/*
 * Handles a level change a client asks for: the client sends a boolean flag, the server handler
 * changes the sender's capability, re-applies ConstellationAttributes for the result and answers
 * with a ClientboundConstellationSyncPacket, so both copies agree. takeCrystal is the one place a
 * crystal is spent.
 */
package com.lorbevan.destiny.network;

import com.lorbevan.destiny.attribute.ConstellationAttributes;
import com.lorbevan.destiny.capability.ConstellationProvider;
import com.lorbevan.destiny.registry.DestinyItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Asks the server to raise the sender's level by one, paying one Fate Crystal outside creative, or with reset
 * (creative only) to set it back to 0. The attributes are re-applied and the level sent back either way.
 */
public class ServerboundConstellationUpgradePacket {
    private final boolean reset;

    public ServerboundConstellationUpgradePacket(boolean reset) {
        this.reset = reset;
    }

    public ServerboundConstellationUpgradePacket(FriendlyByteBuf buf) {
        this.reset = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(reset);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player does nothing.
            if (player == null) return;
            player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
                if (reset) {
                    if (player.m_7500_()) cap.setLevel(0);
                } else if (cap.getLevel() < 6 && (player.m_7500_() || takeCrystal(player))) {
                    cap.setLevel(cap.getLevel() + 1);
                }
                // Runs even when nothing changed, such as a reset request with m_7500_() false.
                ConstellationAttributes.updatePlayerAttributes(player, cap.getLevel());
                ModMessages.sendToPlayer(new ClientboundConstellationSyncPacket(cap.getLevel()), player);
            });
        });
        context.setPacketHandled(true);
    }

    private static boolean takeCrystal(ServerPlayer player) {
        // Takes from the first matching non-empty stack in f_35974_ only, and returns false if no
        // stack holds a crystal.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() == DestinyItems.FATE_CRYSTAL.get()) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }
}
