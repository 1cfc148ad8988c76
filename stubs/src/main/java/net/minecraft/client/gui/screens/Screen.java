// Stand-in for Minecraft's Screen: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/** A screen with a title and a size; init and render post Forge's ScreenEvents. */
public class Screen {
  /** Set by a test (or input) to mean a shift key is held. */
  public static boolean shiftHeld;

  protected final Component f_96539_;
  protected Minecraft f_96541_;
  protected Font f_96547_;
  public int f_96543_;
  public int f_96544_;

  protected Screen(Component title) {
    this.f_96539_ = title;
  }


  /** init(minecraft, width, height): sets the size and runs init, then posts ScreenEvent.Init.Post. */
  public final void m_6575_(Minecraft minecraft, int width, int height) {
    this.f_96541_ = minecraft;
    this.f_96547_ = minecraft.f_91062_;
    this.f_96543_ = width;
    this.f_96544_ = height;
    // Only Init.Post is posted here, while Forge also posts a cancellable Init.Pre before init and
    // the game first clears the screen's widgets.
    m_7856_();
    MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
  }

  /** init() */
  protected void m_7856_() {
  }

  /** Renders, then posts Forge's ScreenEvent.Render.Post, as the game loop does. */
  public void renderWithEvents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    m_88315_(graphics, mouseX, mouseY, partialTick);
    MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(this, graphics));
  }

  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
  }

  public void m_280273_(GuiGraphics graphics) {
    // A flat 0xC0000000 box is filled here, while the game fills a 0xC0101010 to 0xD0101010
    // gradient in a level.
    graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0000000, 0xC0000000);
  }

  public void m_86600_() {
  }

  public void m_7861_() {
  }


  public boolean m_7043_() {
    return true;
  }

  public boolean m_6375_(double mouseX, double mouseY, int button) {
    return false;
  }



  /** The stack's tooltip lines for the local player. */
  public static List<Component> m_280152_(Minecraft minecraft, ItemStack stack) {
    return stack.m_41651_(minecraft.f_91074_, TooltipFlag.f_256752_);
  }

  public static boolean m_96638_() {
    return shiftHeld;
  }

  public static boolean hasShiftDown() {
    return m_96638_();
  }
}
