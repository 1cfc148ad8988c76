// Stand-in for Minecraft's RenderSystem: only what solnevo calls, not the real game.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.resources.ResourceLocation;

/** No GPU: the state calls do nothing. */
public class RenderSystem {
  private RenderSystem() {
  }

  /**
   * None of these check the thread, unlike Minecraft's, which asserts it is on the render thread
   * before touching GL state.
   */
  public static void enableBlend() {
  }

  public static void disableBlend() {
  }

  public static void defaultBlendFunc() {
  }

  public static void blendFunc(int src, int dst) {
  }

  public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
  }

  public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
      GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
  }

  public static void depthMask(boolean mask) {
  }

  /**
   * The colour is dropped; Minecraft keeps it as the shader colour.
   */
  public static void setShaderColor(float r, float g, float b, float a) {
  }

  /**
   * The texture is not recorded; Minecraft keeps it for that unit.
   */
  public static void setShaderTexture(int unit, ResourceLocation texture) {
  }
}
