// Stand-in for Patchouli's GuiBook: only what solnevo calls, not the real library.
package vazkii.patchouli.client.book.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import vazkii.patchouli.common.book.Book;

/** A book screen. */
public abstract class GuiBook extends Screen {
  public final Book book;
  /** The stack whose tooltip the book shows this frame (read reflectively by solnevo). */
  private ItemStack tooltipStack = ItemStack.f_41583_;

  protected GuiBook(Book book, Component title) {
    super(title);
    this.book = book;
  }

}
