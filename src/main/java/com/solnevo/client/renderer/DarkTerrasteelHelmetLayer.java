/*
 * Adds a player render layer that draws Botania's Terrasteel helm will model when the head-slot
 * item is a DarkTerrasteelHelmItem holding some will. Each call checks the head slot and the
 * shared model, returns early if either check fails, then fixes the model to the player model's
 * f_102808_ part and draws it between a matched pose push and pop.
 */
package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.solnevo.item.armor.DarkTerrasteelHelmItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import vazkii.botania.client.core.handler.MiscellaneousModels;

/**
 * Draws Botania's Terrasteel helm will model on the head while the player
 * wears a dark Terrasteel Helm that holds any will.
 */
public class DarkTerrasteelHelmetLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public DarkTerrasteelHelmetLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(
            PoseStack ms,
            MultiBufferSource buffers,
            int light,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        ItemStack helm = player.m_6844_(EquipmentSlot.HEAD);
        // Both checks must pass, so a dark helm that holds no will draws nothing.
        if (!(helm.m_41720_() instanceof DarkTerrasteelHelmItem) || !DarkTerrasteelHelmItem.hasAnyWill(helm)) {
            return;
        }
        BakedModel model = MiscellaneousModels.INSTANCE.terrasteelHelmWillModel;
        // Nothing is drawn while Botania's model field is still null, rather than passing null to
        // the model renderer.
        if (model == null) {
            return;
        }

        // Paired with m_85849_ at the end so the offset and scale below stay local to this layer
        // and do not affect later layers.
        ms.m_85836_();
        this.m_117386_().f_102808_.m_104299_(ms);
        // The fixed offset and the 0.4 scale place the model against the head part; the negative Y
        // and Z factors mirror it on those two axes.
        ms.m_85837_(-0.2, -0.15, -0.3);
        ms.m_85841_(0.4F, -0.4F, -0.4F);

        VertexConsumer buffer = buffers.m_6299_(Sheets.m_110790_());
        // Drawn untinted, with all three colour factors at 1.0, using the layer's light, the
        // default overlay and no block state.
        Minecraft.m_91087_()
                .m_91289_()
                .m_110937_()
                .m_111067_(ms.m_85850_(), buffer, null, model, 1.0F, 1.0F, 1.0F, light, OverlayTexture.f_118083_);

        ms.m_85849_();
    }
}
