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

  /** The ring: the baked layer's parts other than the crystal. */
  public void renderRing(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
    for (java.util.Map.Entry<String, ModelPart> e : root.children().entrySet()) {
      if (!e.getKey().equals("crystal")) e.getValue().m_104301_(pose, buffer, light, overlay);
    }
  }

  /** The crystal: the baked layer's "crystal" part, when it has one. */
  public void renderCrystal(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
    if (root.m_233562_("crystal")) root.m_171324_("crystal").m_104301_(pose, buffer, light, overlay);
  }
}
