// Stand-in for Minecraft's TextureSheetParticle: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A quad particle drawn with a sprite from the particle atlas. */
public abstract class TextureSheetParticle extends SingleQuadParticle {
  protected TextureAtlasSprite f_108321_;

  protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
    super(level, x, y, z, vx, vy, vz);
  }

  protected void m_108337_(TextureAtlasSprite sprite) {
    this.f_108321_ = sprite;
  }

  public void m_108339_(SpriteSet sprites) {
    if (!f_107220_) {
      m_108337_(sprites.m_5819_(f_107224_, f_107225_));
    }
  }
}
