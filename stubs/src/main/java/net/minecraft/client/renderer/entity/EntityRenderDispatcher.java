// Stand-in for Minecraft's EntityRenderDispatcher: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;

/** Renderers by entity type, and the camera they face. */
public class EntityRenderDispatcher {
  public Camera f_114358_;
  private final Quaternionf cameraOrientation = new Quaternionf();
  private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
  private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();

  /** Installs the renderers built by the client loader. */
  public void setRenderers(Map<EntityType<?>, EntityRenderer<?>> built) {
    renderers.clear();
    renderers.putAll(built);
  }

  /** Installs the per-skin player renderers ("default", "slim"). */
  public void setPlayerRenderers(Map<String, EntityRenderer<? extends Player>> built) {
    playerRenderers.clear();
    playerRenderers.putAll(built);
  }

  /** prepare: takes the camera for this frame. */
  public void m_114408_(Camera camera) {
    this.f_114358_ = camera;
    cameraOrientation.set(camera.m_253121_());
  }

  public Quaternionf m_253208_() {
    return cameraOrientation;
  }

  /** Players by their skin model, other entities by type (vanilla mobs: a humanoid stand-in). */
  @SuppressWarnings("unchecked")
  public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
    if (entity instanceof AbstractClientPlayer player) {
      // The skin model comes only from the UUID's default skin; Minecraft asks the player for its
      // model name, which follows its actual skin.
      String skin = DefaultPlayerSkin.m_118629_(player.m_20148_());
      EntityRenderer<?> r = playerRenderers.get(skin);
      return (EntityRenderer<? super T>) (r != null ? r : playerRenderers.get("default"));
    }
    EntityRenderer<?> r = renderers.get(entity.m_6095_());
    if (r == null && entity instanceof Mob) {
      // The game's own mob renderers: here one humanoid model, textured by the mob's id.
      r = renderers.computeIfAbsent(entity.m_6095_(), t -> vanillaMob());
    }
    return (EntityRenderer<? super T>) r;
  }

  private EntityRenderer<Mob> vanillaMob() {
    Minecraft mc = Minecraft.m_91087_();
    EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(this, mc.m_91304_(), mc.m_167973_());
    return new HumanoidMobRenderer<Mob, HumanoidModel<Mob>>(ctx, new HumanoidModel<>(EntityModelSet.humanoid()), 0.5f) {
      @Override
      public ResourceLocation m_5478_(Mob mob) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(mob.m_6095_());
        return new ResourceLocation(id.m_135827_(), "textures/entity/" + id.m_135815_() + ".png");
      }
    };
  }

  /** render: the entity's renderer at an offset from the pose. */
  public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
      PoseStack pose, MultiBufferSource buffers, int light) {
    EntityRenderer<? super E> renderer = m_114382_(entity);
    if (renderer == null) {
      return;
    }
    // Only the renderer's own drawing runs here; Minecraft's render also adds the renderer's
    // offset and draws fire, shadows and, when shown, hitboxes.
    pose.m_85836_();
    pose.m_85837_(x, y, z);
    renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    pose.m_85849_();
  }
}
