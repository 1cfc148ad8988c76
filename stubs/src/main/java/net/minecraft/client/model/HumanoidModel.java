// Stand-in for Minecraft's HumanoidModel: only what solnevo calls, not the real game.
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Head, hat, body, two arms and two legs, taken from a root part. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
  public final ModelPart f_102808_;
  public final ModelPart f_102809_;
  public final ModelPart f_102810_;
  public final ModelPart f_102811_;
  public final ModelPart f_102812_;
  public final ModelPart f_102813_;
  public final ModelPart f_102814_;
  public boolean f_102817_;

  public HumanoidModel(ModelPart root) {
    this(root, RenderType::m_110458_);
  }

  public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
    super(renderType);
    this.f_102808_ = root.m_171324_("head");
    this.f_102809_ = root.m_171324_("hat");
    this.f_102810_ = root.m_171324_("body");
    this.f_102811_ = root.m_171324_("right_arm");
    this.f_102812_ = root.m_171324_("left_arm");
    this.f_102813_ = root.m_171324_("right_leg");
    this.f_102814_ = root.m_171324_("left_leg");
  }

  private List<ModelPart> parts() {
    return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_);
  }

  /** Head follows the look; arms and legs swing with the walk. */
  @Override
  public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
      float headPitch) {
    // Only the head look and a plain swing are set here; the game also poses the arms for
    // sneaking, riding, attacking and held items, and swings the parts named right_arm and
    // left_leg with the negated cosine, the opposite of here.
    f_102808_.f_104204_ = (float) Math.toRadians(netHeadYaw);
    f_102808_.f_104203_ = (float) Math.toRadians(headPitch);
    f_102809_.f_104204_ = f_102808_.f_104204_;
    f_102809_.f_104203_ = f_102808_.f_104203_;
    float swing = (float) Math.cos(limbSwing * 0.6662f) * limbSwingAmount;
    f_102811_.f_104203_ = swing;
    f_102812_.f_104203_ = -swing;
    f_102813_.f_104203_ = -swing * 1.4f;
    f_102814_.f_104203_ = swing * 1.4f;
  }

  public void m_102872_(HumanoidModel<T> other) {
    other.f_102608_ = f_102608_;
    other.f_102609_ = f_102609_;
    other.f_102610_ = f_102610_;
    other.f_102817_ = f_102817_;
    List<ModelPart> from = parts();
    List<ModelPart> to = other.parts();
    for (int i = 0; i < from.size(); i++) {
      ModelPart a = from.get(i);
      ModelPart b = to.get(i);
      b.f_104203_ = a.f_104203_;
      b.f_104204_ = a.f_104204_;
      b.f_104205_ = a.f_104205_;
      b.m_104227_(a.f_104200_, a.f_104201_, a.f_104202_);
    }
  }

  @Override
  public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b,
      float a) {
    for (ModelPart p : parts()) {
      p.m_104306_(pose, consumer, light, overlay, r, g, b, a);
    }
  }
}
