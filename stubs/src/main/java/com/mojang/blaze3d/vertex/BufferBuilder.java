// Stand-in for Minecraft's BufferBuilder: only what solnevo calls, not the real game.
package com.mojang.blaze3d.vertex;

/** Counts the vertices written to it; nothing is uploaded. */
public class BufferBuilder implements VertexConsumer {
  private boolean building;
  private VertexFormat.Mode mode;
  private VertexFormat format;
  private int vertices;

  public BufferBuilder(int capacity) {
  }

  public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    this.building = true;
    this.mode = mode;
    this.format = format;
    this.vertices = 0;
  }

  public boolean isBuilding() {
    return building;
  }

  public int vertexCount() {
    return vertices;
  }

  public VertexFormat.Mode mode() {
    return mode;
  }

  public VertexFormat format() {
    return format;
  }

  /** Finish the current batch. */
  public void end() {
    building = false;
  }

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
