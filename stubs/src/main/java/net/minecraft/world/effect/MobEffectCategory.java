// Stand-in for Minecraft's MobEffectCategory: only what solnevo calls, not the real game.
package net.minecraft.world.effect;

/**
 * Minecraft's constants also carry a tooltip text formatting.
 */
public enum MobEffectCategory {
  BENEFICIAL,
  HARMFUL,
  NEUTRAL
}
