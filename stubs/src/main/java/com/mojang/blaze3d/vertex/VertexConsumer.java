// Stand-in for Minecraft's VertexConsumer: only what solnevo calls, not the real game.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Receives vertices element by element; the stand-in buffers just count or drop them. */
public interface VertexConsumer {
  VertexConsumer m_5483_(double x, double y, double z);

  /** color (0..255) */
  VertexConsumer m_6122_(int r, int g, int b, int a);

  /** texture uv */
  VertexConsumer m_7421_(float u, float v);

  /** overlay uv */
  VertexConsumer m_7122_(int u, int v);

  /** light uv */
  VertexConsumer m_7120_(int u, int v);

  VertexConsumer m_5601_(float x, float y, float z);

  /** end the vertex */
  void m_5752_();

  /** set a default color used for every vertex */
  void m_7404_(int r, int g, int b, int a);

  /** clear the default color */
  void m_141991_();

  /** A whole vertex in one call. */
  default void m_5954_(float x, float y, float z, float r, float g, float b, float a,
      float u, float v, int overlay, int light, float nx, float ny, float nz) {
    m_5483_(x, y, z);
    m_85950_(r, g, b, a);
    m_7421_(u, v);
    m_86008_(overlay);
    m_85969_(light);
    m_5601_(nx, ny, nz);
    m_5752_();
  }

  /** color (0..1 floats) */
  default VertexConsumer m_85950_(float r, float g, float b, float a) {
    return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
  }

  /** packed light */
  default VertexConsumer m_85969_(int packedLight) {
    return m_7120_(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
  }

  /** packed overlay */
  default VertexConsumer m_86008_(int packedOverlay) {
    return m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
  }

  /** position transformed by a matrix */
  default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
    Vector4f p = matrix.transform(new Vector4f(x, y, z, 1f));
    return m_5483_(p.x(), p.y(), p.z());
  }

  /** normal transformed by a matrix */
  default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
    Vector3f n = matrix.transform(new Vector3f(x, y, z));
    return m_5601_(n.x(), n.y(), n.z());
  }
}
