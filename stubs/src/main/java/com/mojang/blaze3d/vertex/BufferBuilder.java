// Stand-in for Minecraft's BufferBuilder: only what solnevo calls, not the real game.
package com.mojang.blaze3d.vertex;

/** Counts the vertices written to it; nothing is uploaded. */
public class BufferBuilder implements VertexConsumer {
  private int vertices;

  /** begin: starts a new batch. */
  public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    this.vertices = 0;
  }

  public int vertexCount() {
    return vertices;
  }

  /**
   * Every element is dropped here and ending a vertex only counts it, where Minecraft's
   * BufferBuilder stores each vertex in a byte buffer.
   */
  @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
  @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
  @Override public VertexConsumer m_7421_(float u, float v) { return this; }
  @Override public VertexConsumer m_7122_(int u, int v) { return this; }
  @Override public VertexConsumer m_7120_(int u, int v) { return this; }
  @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
  @Override public void m_5752_() { vertices++; }
  @Override public void m_7404_(int r, int g, int b, int a) { }
  @Override public void m_141991_() { }
}
