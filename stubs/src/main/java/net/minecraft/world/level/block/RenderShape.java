// Stand-in for Minecraft's RenderShape: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

public enum RenderShape {
  INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
