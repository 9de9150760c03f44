// Stand-in for the game's MultiBufferSource: one buffer per render type; a texture missing from the classpath is reported.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            String path = "/assets/" + type.texture().namespace() + "/" + type.texture().path();
            // The game draws a placeholder for a missing texture instead of throwing.
            if (BufferSource.class.getResource(path) == null) throw new IllegalStateException("Missing texture " + type.texture());
            return buffers.computeIfAbsent(type, t -> new VertexConsumer());
        }
    }
}
