// Stand-in for Minecraft's PlayerRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws players (one renderer per skin model), posted through RenderPlayerEvent. */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
  public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
    super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim),
        0.5f);
    // Only armor is layered here; Minecraft also adds held-item, cape, elytra, head and arrow
    // layers.
    m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
        new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
  }

  @Override
  public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose,
      MultiBufferSource buffers, int packedLight) {
    if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, pose))) {
      return;
    }
    // No RenderPlayerEvent.Post follows, unlike Minecraft's render.
    super.m_7392_(player, yaw, partialTick, pose, buffers, packedLight);
  }

  @Override
  public ResourceLocation m_5478_(AbstractClientPlayer player) {
    return player.m_108560_();
  }
}
