// Stand-in for Minecraft's PushReaction: only what solnevo calls, not the real game.
package net.minecraft.world.level.material;

public enum PushReaction {
  /**
   * Fewer constants than the game's enum, which also has DESTROY and PUSH_ONLY.
   */
  NORMAL, BLOCK, IGNORE
}
