// Stand-in for Minecraft's EntityRendererProvider: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

/** Builds an entity renderer from the shared render context. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
  EntityRenderer<T> m_174009_(Context context);

  /** What renderers may use while being built. */
  class Context {
    private final EntityRenderDispatcher dispatcher;
    private final ModelManager modelManager;
    private final EntityModelSet models;

    public Context(EntityRenderDispatcher dispatcher, ModelManager modelManager, EntityModelSet models) {
      this.dispatcher = dispatcher;
      this.modelManager = modelManager;
      this.models = models;
    }

    public EntityRenderDispatcher m_174022_() {
      return dispatcher;
    }

    public ModelManager m_266367_() {
      return modelManager;
    }

    public ModelPart m_174023_(ModelLayerLocation layer) {
      return models.m_171103_(layer);
    }
  }
}
