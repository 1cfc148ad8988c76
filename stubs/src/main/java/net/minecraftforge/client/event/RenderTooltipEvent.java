// Stand-in for Forge's RenderTooltipEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Tooltip drawing events. */
public abstract class RenderTooltipEvent extends Event {
  protected final ItemStack itemStack;
  protected final GuiGraphics graphics;
  protected int x;
  protected int y;
  protected Font font;
  protected final List<ClientTooltipComponent> components;

  protected RenderTooltipEvent(ItemStack itemStack, GuiGraphics graphics, int x, int y, Font font,
      List<ClientTooltipComponent> components) {
    this.itemStack = itemStack;
    this.graphics = graphics;
    this.x = x;
    this.y = y;
    this.font = font;
    this.components = components;
  }

  public ItemStack getItemStack() {
    return itemStack;
  }

  public GuiGraphics getGraphics() {
    return graphics;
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
    private final int screenWidth;
    private final int screenHeight;
    private final List<Either<FormattedText, TooltipComponent>> tooltipElements;
    private int maxWidth;

    public GatherComponents(ItemStack itemStack, int screenWidth, int screenHeight,
        List<Either<FormattedText, TooltipComponent>> tooltipElements, int maxWidth) {
      this.itemStack = itemStack;
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
      this.tooltipElements = tooltipElements;
      this.maxWidth = maxWidth;
    }

    public ItemStack getItemStack() {
      return itemStack;
    }

    public int getScreenWidth() {
      return screenWidth;
    }

    public int getScreenHeight() {
      return screenHeight;
    }

    public List<Either<FormattedText, TooltipComponent>> getTooltipElements() {
      return tooltipElements;
    }

    public int getMaxWidth() {
      return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
    }
  }

  /** Before drawing; position and font can change; cancel to skip. */
  @Cancelable
  public static class Pre extends RenderTooltipEvent {
    private final int screenWidth;
    private final int screenHeight;

    public Pre(ItemStack stack, GuiGraphics graphics, int x, int y, int screenWidth, int screenHeight, Font font,
        List<ClientTooltipComponent> components) {
      super(stack, graphics, x, y, font, components);
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
      return screenWidth;
    }

    public int getScreenHeight() {
      return screenHeight;
    }

    public void setFont(Font font) {
      this.font = font;
    }

    public void setX(int x) {
      this.x = x;
    }

    public void setY(int y) {
      this.y = y;
    }
  }

  /** The tooltip's background and border colors. */
  public static class Color extends RenderTooltipEvent {
    private final int originalBackground;
    private final int originalBorderStart;
    private final int originalBorderEnd;
    private int backgroundStart;
    private int backgroundEnd;
    private int borderStart;
    private int borderEnd;

    public Color(ItemStack stack, GuiGraphics graphics, int x, int y, Font font, int background, int borderStart,
        int borderEnd, List<ClientTooltipComponent> components) {
      super(stack, graphics, x, y, font, components);
      this.originalBackground = background;
      this.originalBorderStart = borderStart;
      this.originalBorderEnd = borderEnd;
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

    public void setBackground(int background) {
      this.backgroundStart = background;
      this.backgroundEnd = background;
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

    public int getOriginalBackgroundStart() {
      return originalBackground;
    }

    public int getOriginalBorderStart() {
      return originalBorderStart;
    }

    public int getOriginalBorderEnd() {
      return originalBorderEnd;
    }
  }
}
