// Stand-in for Minecraft's ClampedItemPropertyFunction: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** An item model predicate, clamped to 0..1. */
@FunctionalInterface
public interface ClampedItemPropertyFunction {
  /**
   * No clamping happens in this stub; Minecraft's default call clamps this result to 0..1.
   */
  float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
