// Stand-in for Minecraft's BlockRenderDispatcher: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/** Looks up block models and hands them to the model renderer. */
public class BlockRenderDispatcher {
  private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

  public ModelBlockRenderer m_110937_() {
    return modelRenderer;
  }

  public BakedModel m_110910_(BlockState state) {
    return Minecraft.m_91087_().m_91304_().blockModel(state);
  }

  /** Draws a block state's model at the pose (Forge's model-data form). */
  public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay,
      ModelData data, RenderType type) {
    // Passes a null consumer, so nothing is drawn; Minecraft writes the model's quads into the
    // buffers for the render type.
    modelRenderer.m_111067_(pose.m_85850_(), null, state, m_110910_(state), 1f, 1f, 1f, light, overlay);
  }
}
