// Stand-in for GeckoLib's GeoArmorRenderer: only what solnevo calls, not the real library.
package software.bernie.geckolib.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** Renders GeckoLib armor as a HumanoidModel; prepForRender records what is being drawn. */
public class GeoArmorRenderer<T extends Item & GeoAnimatable> extends HumanoidModel<net.minecraft.world.entity.LivingEntity>
    implements GeoRenderer<T> {
  protected final GeoModel<T> model;
  protected Entity currentEntity;
  protected ItemStack currentStack = ItemStack.f_41583_;
  protected EquipmentSlot currentSlot;
  protected HumanoidModel<?> baseModel;

  public GeoArmorRenderer(GeoModel<T> model) {
    super(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171164_));
    this.model = model;
  }

  /**
   * Null arguments are stored here as given, unlike GeckoLib, which returns early without changing
   * anything when the entity, slot or base model is null.
   */
  public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
    this.currentEntity = entity;
    this.currentStack = stack;
    this.currentSlot = slot;
    this.baseModel = baseModel;
  }

}
