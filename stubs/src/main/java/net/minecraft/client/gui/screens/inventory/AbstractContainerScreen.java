// Stand-in for Minecraft's AbstractContainerScreen: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** A screen over a container menu: background, labels and the centred image box. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
  /** Image size and the title / inventory label positions; screens set their own. */
  protected int f_97726_ = 160;
  /**
   * These defaults differ from the game, which starts at 176 by 166 with the title at y 6 and the
   * inventory label at y 72.
   */
  protected int f_97727_ = 160;
  protected int f_97728_ = 8;
  protected int f_97729_ = 8;
  protected int f_97730_ = 8;
  protected int f_97731_ = 80;
  protected final T f_97732_;
  protected final Component f_169604_;
  protected int f_97735_;
  protected int f_97736_;

  protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
    super(title);
    this.f_97732_ = menu;
    this.f_169604_ = Component.m_237115_("container.inventory");
  }

  @Override
  public T m_6262_() {
    return f_97732_;
  }

  @Override
  protected void m_7856_() {
    this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
    this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
  }

  /** render: background, then the slots' items (with their decorations) and labels at the box origin. */
  @Override
  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    m_7286_(graphics, partialTick, mouseX, mouseY);
    graphics.m_280168_().m_85836_();
    graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
    // The player's own inventory screens have no menu: the stand-in's player keeps none.
    for (Slot slot : f_97732_ != null ? f_97732_.f_38839_ : List.<Slot>of()) {
      if (slot.m_6657_()) {
        graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
        graphics.m_280370_(f_96547_, slot.m_7993_(), slot.f_40220_, slot.f_40221_);
      }
    }
    // No hovered-slot highlight, carried item or Forge ContainerScreenEvent.Render events are
    // drawn here, while the game's render adds them.
    m_280003_(graphics, mouseX, mouseY);
    graphics.m_280168_().m_85849_();
  }

  protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

  protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
    graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
  }

  /** renderTooltip for the hovered slot: the stand-in has no hovered slot. */
  protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
  }

  @Override
  public boolean m_7043_() {
    return false;
  }

  protected void m_181908_() {
  }

  @Override
  public void m_86600_() {
    m_181908_();
  }
}
