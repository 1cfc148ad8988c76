// Stand-in for Minecraft's GameRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.Camera;

/** Owns the main camera and the built-in shaders. */
public class GameRenderer {
  private static final ShaderInstance POSITION_COLOR_TEX_LIGHTMAP =
      ShaderInstance.builtin("position_color_tex_lightmap", DefaultVertexFormat.f_85820_);
  private final Camera mainCamera = new Camera();

  public Camera m_109153_() {
    return mainCamera;
  }

  public static ShaderInstance m_172835_() {
    return POSITION_COLOR_TEX_LIGHTMAP;
  }
}
