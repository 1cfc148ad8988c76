// Stand-in for Minecraft's TooltipComponent: only what solnevo calls, not the real game.
package net.minecraft.world.inventory.tooltip;

/** Data for an extra (image) section of an item tooltip. */
public interface TooltipComponent {
}
