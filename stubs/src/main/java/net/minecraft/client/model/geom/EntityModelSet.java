// Stand-in for Minecraft's EntityModelSet: only what solnevo calls, not the real game.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Bakes model layers: every layer is a humanoid tree (head, hat, body, arms, legs) of unit cubes. */
public class EntityModelSet {
  public ModelPart m_171103_(ModelLayerLocation layer) {
    // Any layer gives this humanoid tree here; the game throws for unknown layers.
    return humanoid();
  }

  /** A tree of the parts a humanoid model looks up, each one unit cube at the origin. */
  public static ModelPart humanoid() {
    Map<String, ModelPart> parts = new HashMap<>();
    for (String name : List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg")) {
      parts.put(name, new ModelPart(List.of(new ModelPart.Cube(0, 0, 0, 1, 1, 1)), Map.of()));
    }
    return new ModelPart(List.of(), parts);
  }
}
