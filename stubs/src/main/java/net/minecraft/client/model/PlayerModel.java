// Stand-in for Minecraft's PlayerModel: only what solnevo calls, not the real game.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The player body, slim or wide arms. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
  public PlayerModel(ModelPart root, boolean slim) {
    // The slim flag is ignored here, unlike the game.
    super(root);
  }
}
