// Stand-in for Minecraft's ModelBlockRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/** Writes a baked model's quads (a placeholder cube). */
public class ModelBlockRenderer {
  public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
      float r, float g, float b, int light, int overlay) {
    // A null model or consumer skips drawing here; Minecraft checks neither.
    if (model != null && consumer != null) {
      cube(pose, consumer, r, g, b, light, overlay);
    }
  }

  /** No model files are read: every baked model's quads are the six faces of its block. */
  private static void cube(PoseStack.Pose pose, VertexConsumer consumer, float r, float g, float b, int light,
      int overlay) {
    for (Direction face : Direction.values()) {
      Vector3f n = pose.m_252943_().transform(new Vector3f(face.m_122429_(), face.m_122430_(), face.m_122431_()));
      for (int corner = 0; corner < 4; corner++) {
        int i = corner == 1 || corner == 2 ? 1 : 0;
        int j = corner >= 2 ? 1 : 0;
        float side = face.m_122429_() + face.m_122430_() + face.m_122431_() > 0 ? 1 : 0;
        float x = face.m_122434_() == Direction.Axis.X ? side : i;
        float y = face.m_122434_() == Direction.Axis.Y ? side : face.m_122434_() == Direction.Axis.X ? i : j;
        float z = face.m_122434_() == Direction.Axis.Z ? side : j;
        Vector3f p = pose.m_252922_().transformPosition(x, y, z, new Vector3f());
        // Every vertex gets uv 0,0, while Minecraft's quads carry their sprite's uv.
        consumer.m_5954_(p.x, p.y, p.z, r, g, b, 1f, 0f, 0f, overlay, light, n.x, n.y, n.z);
      }
    }
  }

}
