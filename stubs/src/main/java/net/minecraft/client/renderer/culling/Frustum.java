// Stand-in for Minecraft's Frustum: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** The view volume; with no real view everything counts as visible. */
public class Frustum {
  public boolean m_113029_(AABB box) {
    // Every box counts as visible here; Minecraft tests it against the view planes.
    return true;
  }
}
