// Stand-in for Forge's RenderGuiOverlayEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted around each HUD overlay. */
public abstract class RenderGuiOverlayEvent extends Event {
  private final Window window;
  private final GuiGraphics graphics;
  private final NamedGuiOverlay overlay;

  /**
   * No partial tick is held here, unlike Forge's event, which also offers getPartialTick.
   */
  protected RenderGuiOverlayEvent(Window window, GuiGraphics graphics, NamedGuiOverlay overlay) {
    this.window = window;
    this.graphics = graphics;
    this.overlay = overlay;
  }

  public Window getWindow() {
    return window;
  }

  public GuiGraphics getGuiGraphics() {
    return graphics;
  }

  public NamedGuiOverlay getOverlay() {
    return overlay;
  }

  /** Before the overlay draws; cancel to skip it. */
  @Cancelable
  public static class Pre extends RenderGuiOverlayEvent {
    public Pre(Window window, GuiGraphics graphics, NamedGuiOverlay overlay) {
      super(window, graphics, overlay);
    }
  }
}
