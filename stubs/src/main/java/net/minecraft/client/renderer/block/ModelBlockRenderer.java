// Stand-in for Minecraft's ModelBlockRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** Writes a baked model's quads; the stand-in counts the models drawn. */
public class ModelBlockRenderer {
  private int modelsDrawn;

  /** renderModel(pose, consumer, state, model, r, g, b, light, overlay) */
  public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
      float r, float g, float b, int light, int overlay) {
    if (model != null) {
      modelsDrawn++;
    }
  }

  public int modelsDrawn() {
    return modelsDrawn;
  }
}
