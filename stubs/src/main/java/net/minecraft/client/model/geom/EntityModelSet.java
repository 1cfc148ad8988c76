// Stand-in for Minecraft's EntityModelSet: only what solnevo calls, not the real game.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Bakes model layers. A layer registered with {@link #define} is built from its supplier;
 * any other layer gets a humanoid tree (head, hat, body, arms, legs) with one cube each.
 */
public class EntityModelSet {
  private final Map<ModelLayerLocation, Supplier<ModelPart>> definitions = new HashMap<>();

  public void define(ModelLayerLocation layer, Supplier<ModelPart> root) {
    definitions.put(layer, root);
  }

  public ModelPart m_171103_(ModelLayerLocation layer) {
    Supplier<ModelPart> def = definitions.get(layer);
    return def != null ? def.get() : humanoid();
  }

  /** A humanoid part tree, in the usual 1/16 block layout. */
  public static ModelPart humanoid() {
    Map<String, ModelPart> parts = new HashMap<>();
    parts.put("head", part(-4, -8, -4, 4, 0, 4, 0, 0, 0));
    parts.put("hat", part(-4, -8, -4, 4, 0, 4, 0, 0, 0));
    parts.put("body", part(-4, 0, -2, 4, 12, 2, 0, 0, 0));
    parts.put("right_arm", part(-3, -2, -2, 1, 10, 2, -5, 2, 0));
    parts.put("left_arm", part(-1, -2, -2, 3, 10, 2, 5, 2, 0));
    parts.put("right_leg", part(-2, 0, -2, 2, 12, 2, -1.9f, 12, 0));
    parts.put("left_leg", part(-2, 0, -2, 2, 12, 2, 1.9f, 12, 0));
    return new ModelPart(List.of(), parts);
  }

  private static ModelPart part(float x0, float y0, float z0, float x1, float y1, float z1, float px, float py,
      float pz) {
    ModelPart p = new ModelPart(List.of(new ModelPart.Cube(x0, y0, z0, x1, y1, z1)), Map.of());
    p.m_104227_(px, py, pz);
    return p;
  }
}
