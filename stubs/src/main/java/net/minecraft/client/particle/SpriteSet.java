// Stand-in for Minecraft's SpriteSet: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The frames of a particle's texture. */
public interface SpriteSet {
  /** get(age, lifetime): the frame for that point of the life */
  TextureAtlasSprite m_5819_(int age, int lifetime);

  /** get(random) */
  TextureAtlasSprite m_213979_(RandomSource random);
}
