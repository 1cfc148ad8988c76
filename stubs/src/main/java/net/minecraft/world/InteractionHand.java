// Stand-in for Minecraft's InteractionHand: only what solnevo calls, not the real game.
package net.minecraft.world;

public enum InteractionHand {
  MAIN_HAND, OFF_HAND
}
