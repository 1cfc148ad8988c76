// Stand-in for Botania's GaiaPylonModel: only what solnevo calls, not the real library.
package vazkii.botania.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

/** The Gaia pylon's ring and crystal parts. */
public class GaiaPylonModel {
  private final ModelPart root;

  public GaiaPylonModel(ModelPart root) {
    this.root = root;
  }

  public void renderRing(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
  }

  public void renderCrystal(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
  }
}
