// Stand-in for Forge's ScreenEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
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

    /**
     * Forge's render events also supply the mouse x, the mouse y and the partial tick. This stub
     * keeps only the graphics.
     */
    protected Render(Screen screen, GuiGraphics graphics) {
      super(screen);
      this.graphics = graphics;
    }

    public GuiGraphics getGuiGraphics() {
      return graphics;
    }

    /** After render. */
    public static class Post extends Render {
      public Post(Screen screen, GuiGraphics graphics) {
        super(screen, graphics);
      }
    }
  }
}
