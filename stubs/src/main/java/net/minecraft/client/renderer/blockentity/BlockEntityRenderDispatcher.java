// Stand-in for Minecraft's BlockEntityRenderDispatcher: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Renderers by block-entity type. */
public class BlockEntityRenderDispatcher {
  private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

  /** Installs the renderers built by the client loader. */
  public void setRenderers(Map<BlockEntityType<?>, BlockEntityRenderer<?>> built) {
    renderers.clear();
    renderers.putAll(built);
  }

  @SuppressWarnings("unchecked")
  public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
    return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
  }

  /** render: draws a block entity with its renderer, if one is registered. */
  public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose,
      MultiBufferSource buffers, int light, int overlay) {
    BlockEntityRenderer<E> renderer = m_112265_(blockEntity);
    // Unlike Minecraft's render, no level, valid-block or view-distance check is made, and the
    // caller's light is used as given.
    if (renderer != null) {
      renderer.m_6922_(blockEntity, partialTick, pose, buffers, light, overlay);
    }
  }

  /** Draws a block entity as an item (no level). */
  public <E extends BlockEntity> void m_112272_(E blockEntity, PoseStack pose, MultiBufferSource buffers, int light,
      int overlay) {
    render(blockEntity, 0f, pose, buffers, light, overlay);
  }
}
