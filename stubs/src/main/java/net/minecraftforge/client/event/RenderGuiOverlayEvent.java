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
  private final float partialTick;
  private final NamedGuiOverlay overlay;

  protected RenderGuiOverlayEvent(Window window, GuiGraphics graphics, float partialTick, NamedGuiOverlay overlay) {
    this.window = window;
    this.graphics = graphics;
    this.partialTick = partialTick;
    this.overlay = overlay;
  }

  public Window getWindow() {
    return window;
  }

  public GuiGraphics getGuiGraphics() {
    return graphics;
  }

  public float getPartialTick() {
    return partialTick;
  }

  public NamedGuiOverlay getOverlay() {
    return overlay;
  }

  /** Before the overlay draws; cancel to skip it. */
  @Cancelable
  public static class Pre extends RenderGuiOverlayEvent {
    public Pre(Window window, GuiGraphics graphics, float partialTick, NamedGuiOverlay overlay) {
      super(window, graphics, partialTick, overlay);
    }
  }

  /** After the overlay drew. */
  public static class Post extends RenderGuiOverlayEvent {
    public Post(Window window, GuiGraphics graphics, float partialTick, NamedGuiOverlay overlay) {
      super(window, graphics, partialTick, overlay);
    }
  }
}
