// Stand-in for Minecraft's Sheets: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

/** Render types over the block atlas. */
public class Sheets {
  private Sheets() {
  }

  public static RenderType m_110790_() {
    return RenderType.m_110431_(TextureAtlas.f_118259_);
  }


}
