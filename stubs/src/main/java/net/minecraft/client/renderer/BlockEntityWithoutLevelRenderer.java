// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Custom item renderer base. */
public class BlockEntityWithoutLevelRenderer {
  private final net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher blockEntityRenderDispatcher;
  private final net.minecraft.client.model.geom.EntityModelSet entityModelSet;

  public BlockEntityWithoutLevelRenderer(
      net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher blockEntityRenderDispatcher,
      net.minecraft.client.model.geom.EntityModelSet entityModelSet) {
    this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
    this.entityModelSet = entityModelSet;
  }

  /** renderByItem */
  public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers,
      int light, int overlay) {
  }
}
