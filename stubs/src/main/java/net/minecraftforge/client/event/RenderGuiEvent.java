// Stand-in for Forge's RenderGuiEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted around the whole HUD. */
public abstract class RenderGuiEvent extends Event {
  private final Window window;
  private final GuiGraphics graphics;
  private final float partialTick;

  protected RenderGuiEvent(Window window, GuiGraphics graphics, float partialTick) {
    this.window = window;
    this.graphics = graphics;
    this.partialTick = partialTick;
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

  /** Before the HUD; cancel to skip it. */
  @Cancelable
  public static class Pre extends RenderGuiEvent {
    public Pre(Window window, GuiGraphics graphics, float partialTick) {
      super(window, graphics, partialTick);
    }
  }

  /** After the HUD. */
  public static class Post extends RenderGuiEvent {
    public Post(Window window, GuiGraphics graphics, float partialTick) {
      super(window, graphics, partialTick);
    }
  }
}
