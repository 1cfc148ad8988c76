// Stand-in for Minecraft's Enemy: only what solnevo calls, not the real game.
package net.minecraft.world.entity.monster;

/** Marks hostile creatures. */
public interface Enemy {
}
