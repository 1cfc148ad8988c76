// Stand-in for Forge's NamedGuiOverlay: only what solnevo calls, not the real library.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** An overlay with its id. */
public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
}
