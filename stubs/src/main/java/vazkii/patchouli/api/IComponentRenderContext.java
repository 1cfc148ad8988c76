// Stand-in for Patchouli's IComponentRenderContext: only what solnevo calls, not the real library.
package vazkii.patchouli.api;

import net.minecraft.network.chat.Style;

/** What a page component may ask of the book while rendering. */
public interface IComponentRenderContext {
  /** The book's font style. */
  Style getFont();

  /** Whether the mouse is over the given area, relative to the page. */
  boolean isAreaHovered(int mouseX, int mouseY, int x, int y, int w, int h);
}
