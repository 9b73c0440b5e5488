// Stand-in for Forge's SimpleChannel: each message is encoded with its index into a byte buffer, decoded and
// handled on the other side: serverbound with the integrated server's player as sender, clientbound on the client.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Hands each message straight to its handler on the calling thread with no connection, where Forge
 * sends it over the network and handles it on a network thread.
 */
public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final List<Message<?>> messages = new ArrayList<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.add(index, new Message<>(type, encoder, decoder, handler));
    }

    public <M> void sendToServer(M message) { deliver(message, MinecraftServer.player); }
    /**
     * The target is ignored: every clientbound message is handled locally with a null sender.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(message, null); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).type == message.getClass()) {
                buffer.writeInt(i);
                ((Message<M>) messages.get(i)).encoder.accept(message, buffer);
            }
        }
        Message<Object> received = (Message<Object>) messages.get(buffer.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler.accept(received.decoder.apply(buffer), () -> context);
    }
}
