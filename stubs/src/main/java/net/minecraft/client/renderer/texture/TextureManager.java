// Stand-in for Minecraft's TextureManager: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Hands out sprites; each new sprite gets the next 1/64 cell of its atlas. */
public class TextureManager {
  private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new HashMap<>();

  public TextureAtlasSprite sprite(ResourceLocation atlas, ResourceLocation name) {
    Map<ResourceLocation, TextureAtlasSprite> sprites = atlases.computeIfAbsent(atlas, a -> new HashMap<>());
    return sprites.computeIfAbsent(name, n -> {
      int i = sprites.size();
      float cell = 1f / 64f;
      float u = (i % 64) * cell;
      float v = (i / 64 % 64) * cell;
      return new TextureAtlasSprite(n, u, u + cell, v, v + cell);
    });
  }
}
