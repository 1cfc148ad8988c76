// Stand-in for Minecraft's BlockEntityRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws one kind of block entity. */
public interface BlockEntityRenderer<T extends BlockEntity> {
  void m_6922_(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight,
      int packedOverlay);

  default boolean m_5932_(T blockEntity) {
    return false;
  }
}
