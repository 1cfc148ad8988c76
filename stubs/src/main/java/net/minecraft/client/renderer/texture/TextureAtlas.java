// Stand-in for Minecraft's TextureAtlas: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** Atlas ids. */
public class TextureAtlas {
  /** blocks atlas */
  public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
  /** particles atlas */
  public static final ResourceLocation f_118260_ = new ResourceLocation("minecraft", "textures/atlas/particles.png");

  private TextureAtlas() {
  }
}
