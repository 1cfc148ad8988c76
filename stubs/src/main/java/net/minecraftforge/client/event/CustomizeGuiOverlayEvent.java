// Stand-in for Forge's CustomizeGuiOverlayEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Hooks into parts of the vanilla HUD. */
public abstract class CustomizeGuiOverlayEvent extends Event {
  private final GuiGraphics graphics;

  /**
   * Only the graphics are held. Forge's event also carries the window and the partial tick.
   */
  protected CustomizeGuiOverlayEvent(GuiGraphics graphics) {
    this.graphics = graphics;
  }

  public GuiGraphics getGuiGraphics() {
    return graphics;
  }

  /** One boss bar about to be drawn at x,y; cancel to draw it yourself. */
  @Cancelable
  public static class BossEventProgress extends CustomizeGuiOverlayEvent {
    private final LerpingBossEvent bossEvent;
    private final int x;
    private final int y;
    private int increment;

    public BossEventProgress(GuiGraphics graphics, LerpingBossEvent bossEvent, int x, int y, int increment) {
      super(graphics);
      this.bossEvent = bossEvent;
      this.x = x;
      this.y = y;
      this.increment = increment;
    }

    public LerpingBossEvent getBossEvent() {
      return bossEvent;
    }

    public int getX() {
      return x;
    }

    public int getY() {
      return y;
    }

    public int getIncrement() {
      return increment;
    }

    public void setIncrement(int increment) {
      this.increment = increment;
    }
  }
}
