// Stand-in for Minecraft's TextureAtlasSprite: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A named region of an atlas, with its uv bounds. */
public class TextureAtlasSprite {
  private final float u0;
  private final float u1;
  private final float v0;
  private final float v1;

  /**
   * The name is dropped here; Minecraft's sprite keeps its name and atlas.
   */
  public TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
    this.u0 = u0;
    this.u1 = u1;
    this.v0 = v0;
    this.v1 = v1;
  }

  public float m_118409_() {
    return u0;
  }

  public float m_118410_() {
    return u1;
  }

  public float m_118411_() {
    return v0;
  }

  public float m_118412_() {
    return v1;
  }
}
