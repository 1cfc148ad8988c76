// Stand-in for Minecraft's Containers: only what solnevo calls, not the real game.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Dropping container contents into the world. */
public final class Containers {
  private Containers() {
  }

  /** Spawns the whole stack as an item entity at the position and empties the given stack. */
  public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
    if (stack.m_41619_()) {
      return;
    }
    // Minecraft drops random-sized pieces with random offsets and motion.
    ItemStack dropped = stack.m_41620_(stack.m_41613_());
    level.m_7967_(new ItemEntity(level, x, y, z, dropped));
  }

  public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
    m_18992_(level, x, y, z, stack);
  }
}
