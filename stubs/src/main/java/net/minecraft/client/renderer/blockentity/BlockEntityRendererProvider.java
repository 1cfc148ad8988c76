// Stand-in for Minecraft's BlockEntityRendererProvider: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Builds a block-entity renderer from the shared render context. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
  BlockEntityRenderer<T> m_173570_(Context context);

  /** What renderers may use while being built. */
  class Context {
    private final BlockEntityRenderDispatcher dispatcher;
    private final BlockRenderDispatcher blockRenderer;
    private final ItemRenderer itemRenderer;
    private final EntityRenderDispatcher entityRenderer;
    private final EntityModelSet models;
    private final Font font;

    public Context(BlockEntityRenderDispatcher dispatcher, BlockRenderDispatcher blockRenderer,
        ItemRenderer itemRenderer, EntityRenderDispatcher entityRenderer, EntityModelSet models, Font font) {
      this.dispatcher = dispatcher;
      this.blockRenderer = blockRenderer;
      this.itemRenderer = itemRenderer;
      this.entityRenderer = entityRenderer;
      this.models = models;
      this.font = font;
    }

    public BlockEntityRenderDispatcher m_173581_() {
      return dispatcher;
    }

    public BlockRenderDispatcher m_173584_() {
      return blockRenderer;
    }

    public ItemRenderer m_234447_() {
      return itemRenderer;
    }

    public EntityRenderDispatcher m_234446_() {
      return entityRenderer;
    }

    public EntityModelSet m_173585_() {
      return models;
    }

    public ModelPart m_173582_(ModelLayerLocation layer) {
      return models.m_171103_(layer);
    }

    public Font m_173586_() {
      return font;
    }
  }
}
