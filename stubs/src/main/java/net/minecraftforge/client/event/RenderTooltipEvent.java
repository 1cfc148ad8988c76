// Stand-in for Forge's RenderTooltipEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Tooltip drawing events. */
public abstract class RenderTooltipEvent extends Event {
  protected final ItemStack itemStack;
  protected final int x;
  protected final int y;
  protected final Font font;
  protected final List<ClientTooltipComponent> components;

  /**
   * Forge's tooltip events also carry the GuiGraphics, and this stub does not.
   */
  protected RenderTooltipEvent(ItemStack itemStack, int x, int y, Font font, List<ClientTooltipComponent> components) {
    this.itemStack = itemStack;
    this.x = x;
    this.y = y;
    this.font = font;
    this.components = components;
  }

  public ItemStack getItemStack() {
    return itemStack;
  }

  public List<ClientTooltipComponent> getComponents() {
    return components;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public Font getFont() {
    return font;
  }

  /** Before the tooltip's elements become components: edit the element list. */
  @Cancelable
  public static class GatherComponents extends Event {
    private final ItemStack itemStack;
    private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

    /**
     * Forge also gives the screen width, the screen height and an adjustable max width here. This
     * stub keeps only the stack and the elements.
     */
    public GatherComponents(ItemStack itemStack, List<Either<FormattedText, TooltipComponent>> tooltipElements) {
      this.itemStack = itemStack;
      this.tooltipElements = tooltipElements;
    }

    public ItemStack getItemStack() {
      return itemStack;
    }

    public List<Either<FormattedText, TooltipComponent>> getTooltipElements() {
      return tooltipElements;
    }
  }

  /** Before drawing; cancel to skip. */
  @Cancelable
  public static class Pre extends RenderTooltipEvent {
    /**
     * Here x, y and font are fixed. Forge's Pre lets listeners change them with setX, setY and
     * setFont.
     */
    public Pre(ItemStack stack, int x, int y, Font font, List<ClientTooltipComponent> components) {
      super(stack, x, y, font, components);
    }
  }

  /** The tooltip's background and border colors. */
  public static class Color extends RenderTooltipEvent {
    private int backgroundStart;
    private int backgroundEnd;
    private int borderStart;
    private int borderEnd;

    public Color(ItemStack stack, int x, int y, Font font, int background, int borderStart, int borderEnd,
        List<ClientTooltipComponent> components) {
      super(stack, x, y, font, components);
      // Both background ends start from one value, as in Forge. This stub has no setBackground and
      // no getters for the original colors.
      this.backgroundStart = background;
      this.backgroundEnd = background;
      this.borderStart = borderStart;
      this.borderEnd = borderEnd;
    }

    public int getBackgroundStart() {
      return backgroundStart;
    }

    public int getBackgroundEnd() {
      return backgroundEnd;
    }

    public void setBackgroundStart(int backgroundStart) {
      this.backgroundStart = backgroundStart;
    }

    public void setBackgroundEnd(int backgroundEnd) {
      this.backgroundEnd = backgroundEnd;
    }

    public int getBorderStart() {
      return borderStart;
    }

    public int getBorderEnd() {
      return borderEnd;
    }

    public void setBorderStart(int borderStart) {
      this.borderStart = borderStart;
    }

    public void setBorderEnd(int borderEnd) {
      this.borderEnd = borderEnd;
    }
  }
}
