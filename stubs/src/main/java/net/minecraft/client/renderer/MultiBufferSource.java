// Stand-in for Minecraft's MultiBufferSource: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex buffer per render type. */
public interface MultiBufferSource {
  VertexConsumer m_6299_(RenderType type);

  /** A source that keeps one counting buffer per render type and "draws" on endBatch. */
  class BufferSource implements MultiBufferSource {
    private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
    private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

    @Override
    public VertexConsumer m_6299_(RenderType type) {
      return buffers.computeIfAbsent(type, t -> new BufferBuilder());
    }

    /** Ends every buffer. */
    public void m_109911_() {
      for (RenderType type : buffers.keySet().toArray(new RenderType[0])) {
        m_109912_(type);
      }
    }

    /** Runs the type's setup/clear and counts its vertices as drawn. */
    public void m_109912_(RenderType type) {
      BufferBuilder b = buffers.remove(type);
      if (b == null) {
        return;
      }
      // Minecraft uploads and draws the buffer between setup and clear; this stub only runs them
      // and adds the vertex count to drawn.
      type.m_110185_();
      type.m_110188_();
      drawn.merge(type, b.vertexCount(), Integer::sum);
    }

    /** Vertices drawn per render type since creation. */
    public Map<RenderType, Integer> drawn() {
      return drawn;
    }
  }
}
