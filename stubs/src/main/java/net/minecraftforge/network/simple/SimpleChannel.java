// Stand-in for Forge's SimpleChannel: a message goes out as bytes (discriminator, then its encoding) and is decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Unlike Forge, which sends the bytes over the connection and checks versions at login,
 * sendToServer encodes, decodes and handles the message in one call, testing the version on each
 * send.
 */
public class SimpleChannel {
    private final Supplier<String> version;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public SimpleChannel(Supplier<String> version, Predicate<String> serverAccepts) {
        this.version = version;
        this.serverAccepts = serverAccepts;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public Class<?> messageType(int id) { return byId.containsKey(id) ? byId.get(id).type : null; }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        MessageBuilder<M> out = (MessageBuilder<M>) byType.get(message.getClass());
        if (out == null || out.direction != NetworkDirection.PLAY_TO_SERVER) throw new IllegalArgumentException("Not a client-to-server message: " + message);
        if (!serverAccepts.test(version.get())) throw new IllegalStateException("The server refuses protocol " + version.get());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.source.writeByte(out.id);
        out.encoder.accept(message, buffer);

        MessageBuilder<M> in = (MessageBuilder<M>) byId.get((int) buffer.source.readUnsignedByte());
        NetworkEvent.Context context = new NetworkEvent.Context((ServerPlayer) Minecraft.m_91087_().f_91074_);
        // Forge's consumerMainThread also marks the packet handled, but here the consumer is
        // called directly and the flag stays unset.
        in.consumer.accept(in.decoder.apply(buffer), () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, int id, NetworkDirection direction) { this.type = type; this.id = id; this.direction = direction; }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            if (byId.putIfAbsent(id, this) != null) throw new IllegalStateException("Duplicate discriminator " + id);
            byType.put(type, this);
        }
    }
}
