// Stand-in for Minecraft's DefaultVertexFormat: only what solnevo calls, not the real game.
package com.mojang.blaze3d.vertex;

/** The vertex layouts the mod names. */
public class DefaultVertexFormat {
  /** new entity: position, color, uv, overlay, light, normal */
  public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
  /** particle: position, uv, color, light */
  public static final VertexFormat f_85813_ = new VertexFormat("particle");
  /** position, color, uv, light */
  public static final VertexFormat f_85820_ = new VertexFormat("position_color_tex_lightmap");
  /** position, color, uv */
  public static final VertexFormat f_85818_ = new VertexFormat("position_color_tex");

  private DefaultVertexFormat() {
  }
}
