// Stand-in for Botania's ArmorModel: only what solnevo calls, not the real library.
package vazkii.botania.client.model.armor;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/** A humanoid armor model showing only the parts of one slot. */
public class ArmorModel extends HumanoidModel<LivingEntity> {
  /**
   * Nothing reads the slot in this stub, so every humanoid part is drawn, unlike Botania's
   * ArmorModel, which shows only the parts of its slot.
   */
  private final EquipmentSlot slot;

  public ArmorModel(ModelPart root, EquipmentSlot slot) {
    super(root);
    this.slot = slot;
  }

}
