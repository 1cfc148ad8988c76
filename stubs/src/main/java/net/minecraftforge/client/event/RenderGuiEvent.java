// Stand-in for Forge's RenderGuiEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

/** Posted around the whole HUD. */
public abstract class RenderGuiEvent extends Event {
  private final GuiGraphics graphics;

  /**
   * Forge's event also carries the window and the partial tick. This stub holds only the graphics.
   */
  protected RenderGuiEvent(GuiGraphics graphics) {
    this.graphics = graphics;
  }

  public GuiGraphics getGuiGraphics() {
    return graphics;
  }

  /** After the HUD. */
  public static class Post extends RenderGuiEvent {
    public Post(GuiGraphics graphics) {
      super(graphics);
    }
  }
}
