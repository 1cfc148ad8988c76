// Stand-in for Minecraft's RenderBuffers: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

/** The client's shared buffer sources. */
public class RenderBuffers {
  private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

  public MultiBufferSource.BufferSource m_110104_() {
    return bufferSource;
  }
}
