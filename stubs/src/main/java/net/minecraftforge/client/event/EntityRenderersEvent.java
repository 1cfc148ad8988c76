// Stand-in for Forge's EntityRenderersEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

/** Entity and block-entity renderer registration events. */
public abstract class EntityRenderersEvent extends Event {
  protected EntityRenderersEvent() {
  }

  /** Register renderer factories per entity / block-entity type. */
  public static class RegisterRenderers extends EntityRenderersEvent {
    private final Map<EntityType<?>, EntityRendererProvider<?>> entities;
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities;

    public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> entities,
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities) {
      this.entities = entities;
      this.blockEntities = blockEntities;
    }

    public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
        EntityRendererProvider<T> provider) {
      // This writes into the map given at construction. Forge registers the provider through
      // EntityRenderers.register instead.
      entities.put(type, provider);
    }

    public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
        BlockEntityRendererProvider<T> provider) {
      blockEntities.put(type, provider);
    }
  }

  /** Add layers to built renderers. */
  public static class AddLayers extends EntityRenderersEvent {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers;
    private final Map<String, EntityRenderer<? extends Player>> skins;

    /**
     * Forge's AddLayers also offers getRenderer and getContext, which this stub lacks.
     */
    public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers,
        Map<String, EntityRenderer<? extends Player>> skins) {
      this.renderers = renderers;
      this.skins = skins;
    }

    public Set<String> getSkins() {
      return skins.keySet();
    }

    @SuppressWarnings("unchecked")
    public <R extends EntityRenderer<? extends Player>> R getSkin(String skin) {
      return (R) skins.get(skin);
    }
  }
}
