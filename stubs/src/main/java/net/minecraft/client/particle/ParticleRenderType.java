// Stand-in for Minecraft's ParticleRenderType: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.texture.TextureManager;

/** How a group of particles is drawn: begin on a builder, end on the tesselator. */
public interface ParticleRenderType {
  /** translucent particle sheet */
  ParticleRenderType f_107431_ = new ParticleRenderType() {
    @Override
    public void m_6505_(BufferBuilder builder, TextureManager textures) {
      // The textures argument goes unused; Minecraft's sheet also binds the particle atlas as the
      // shader texture here.
      RenderSystem.depthMask(true);
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
    }

    @Override
    public void m_6294_(Tesselator tesselator) {
      tesselator.m_85914_();
    }

    @Override
    public String toString() {
      return "PARTICLE_SHEET_TRANSLUCENT";
    }
  };

  void m_6505_(BufferBuilder builder, TextureManager textures);

  void m_6294_(Tesselator tesselator);
}
