// Stand-in for Minecraft's SpriteSet: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** The frames of a particle's texture. */
public interface SpriteSet {
  /** get(age, lifetime): the frame for that point of the life */
  TextureAtlasSprite m_5819_(int age, int lifetime);
}
