// Stand-in for Minecraft's ShaderInstance: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** A shader program with uniforms; nothing is compiled. */
public class ShaderInstance {
  private final Map<String, Uniform> uniforms = new HashMap<>();

  /**
   * Reads nothing; Minecraft loads and links the named program from the resources and throws
   * IOException when it can't.
   */
  public ShaderInstance(ResourceProvider resources, ResourceLocation id, VertexFormat format) throws IOException {
  }

  private ShaderInstance() {
  }

  /** A shader made by the host itself (no resources). */
  public static ShaderInstance builtin(String name, VertexFormat format) {
    return new ShaderInstance();
  }

  /** Made on first request, like a uniform declared by the program. */
  public Uniform m_173356_(String uniform) {
    return uniforms.computeIfAbsent(uniform, Uniform::new);
  }
}
