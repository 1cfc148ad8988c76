// Stand-in for Minecraft's BlockEntityRendererProvider: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Builds a block-entity renderer from the shared render context. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
  BlockEntityRenderer<T> m_173570_(Context context);

  /** What renderers may use while being built. */
  class Context {
    private final EntityModelSet models;

    public Context(EntityModelSet models) {
      this.models = models;
    }

    public ModelPart m_173582_(ModelLayerLocation layer) {
      return models.m_171103_(layer);
    }
  }
}
