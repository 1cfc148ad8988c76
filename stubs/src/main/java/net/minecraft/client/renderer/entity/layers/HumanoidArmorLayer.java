// Stand-in for Minecraft's HumanoidArmorLayer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Worn armor over a humanoid body, with inner (legs) and outer models. */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
    extends RenderLayer<T, M> {
  private final A innerModel;
  private final A outerModel;

  public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager models) {
    super(renderer);
    this.innerModel = innerModel;
    this.outerModel = outerModel;
  }

  /**
   * Each worn armor piece is drawn with the model its item asks for (Forge's client extensions,
   * else the inner model for leggings and the outer one for the rest), posed like the body.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void m_6494_(PoseStack pose, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
      float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
    m_117386_().m_102872_(innerModel);
    m_117386_().m_102872_(outerModel);
    for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
        EquipmentSlot.HEAD}) {
      ItemStack stack = entity.m_6844_(slot);
      if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
      A base = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
      HumanoidModel<T> model = (HumanoidModel<T>) IClientItemExtensions.of(stack)
          .getHumanoidArmorModel(entity, stack, slot, base);
      if (model != base) m_117386_().m_102872_(model);
      // The texture path comes from the item id; Minecraft builds it from the armor material and
      // layer number, and adds dye, trims and glint.
      ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
      ResourceLocation texture = new ResourceLocation(id.m_135827_(), "textures/models/armor/" + id.m_135815_() + ".png");
      // Every part of the model is drawn; Minecraft shows only the parts for the slot.
      model.m_7695_(pose, buffers.m_6299_(RenderType.m_110431_(texture)), packedLight, OverlayTexture.f_118083_,
          1f, 1f, 1f, 1f);
    }
  }
}
