// Stand-in for Minecraft's BlockAndTintGetter: only what solnevo calls, not the real game.
package net.minecraft.world.level;

/** A block view that tint providers read (a level implements it). */
public interface BlockAndTintGetter extends BlockGetter {
}
