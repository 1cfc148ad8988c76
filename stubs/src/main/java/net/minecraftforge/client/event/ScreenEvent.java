// Stand-in for Forge's ScreenEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Screen events. */
public abstract class ScreenEvent extends Event {
  private final Screen screen;

  protected ScreenEvent(Screen screen) {
    this.screen = screen;
  }

  public Screen getScreen() {
    return screen;
  }

  /** Around a screen's init. */
  public abstract static class Init extends ScreenEvent {
    protected Init(Screen screen) {
      super(screen);
    }

    /** Before init; cancel to skip the screen's own init. */
    @Cancelable
    public static class Pre extends Init {
      public Pre(Screen screen) {
        super(screen);
      }
    }

    /** After init. */
    public static class Post extends Init {
      public Post(Screen screen) {
        super(screen);
      }
    }
  }

  /** Around a screen's render. */
  public abstract static class Render extends ScreenEvent {
    private final GuiGraphics graphics;
    private final int mouseX;
    private final int mouseY;
    private final float partialTick;

    protected Render(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      super(screen);
      this.graphics = graphics;
      this.mouseX = mouseX;
      this.mouseY = mouseY;
      this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() {
      return graphics;
    }

    public int getMouseX() {
      return mouseX;
    }

    public int getMouseY() {
      return mouseY;
    }

    public float getPartialTick() {
      return partialTick;
    }

    /** Before render; cancel to skip it. */
    @Cancelable
    public static class Pre extends Render {
      public Pre(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super(screen, graphics, mouseX, mouseY, partialTick);
      }
    }

    /** After render. */
    public static class Post extends Render {
      public Post(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super(screen, graphics, mouseX, mouseY, partialTick);
      }
    }
  }
}
