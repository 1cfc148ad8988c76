// Stand-in for Minecraft's RenderSystem: only what solnevo calls, not the real game.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.resources.ResourceLocation;

/** No GPU: state calls only remember the last values so tests can read them. */
public class RenderSystem {
  private static boolean blend;
  private static boolean depthMask = true;
  private static final float[] shaderColor = {1f, 1f, 1f, 1f};
  private static final ResourceLocation[] textures = new ResourceLocation[12];

  private RenderSystem() {
  }

  public static void enableBlend() {
    blend = true;
  }

  public static void disableBlend() {
    blend = false;
  }

  public static boolean isBlendEnabled() {
    return blend;
  }

  public static void defaultBlendFunc() {
  }

  public static void blendFunc(int src, int dst) {
  }

  public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
    blendFunc(src.value, dst.value);
  }

  public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
      GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
  }

  public static void depthMask(boolean mask) {
    depthMask = mask;
  }

  public static boolean depthMaskEnabled() {
    return depthMask;
  }

  public static void setShaderColor(float r, float g, float b, float a) {
    shaderColor[0] = r;
    shaderColor[1] = g;
    shaderColor[2] = b;
    shaderColor[3] = a;
  }

  public static float[] getShaderColor() {
    return shaderColor.clone();
  }

  public static void setShaderTexture(int unit, ResourceLocation texture) {
    textures[unit] = texture;
  }

  public static ResourceLocation getShaderTexture(int unit) {
    return textures[unit];
  }

  public static void enableDepthTest() {
  }

  public static void disableDepthTest() {
  }
}
