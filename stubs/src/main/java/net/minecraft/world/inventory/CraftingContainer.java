// Stand-in for Minecraft's CraftingContainer: only what the stand-in's crafting needs, not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/** A crafting grid: width by height slots, row by row. */
public interface CraftingContainer extends Container {
}
