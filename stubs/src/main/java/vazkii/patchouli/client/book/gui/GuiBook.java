// Stand-in for Patchouli's GuiBook: only what solnevo calls, not the real library.
package vazkii.patchouli.client.book.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import vazkii.patchouli.common.book.Book;

/** A book screen. */
public abstract class GuiBook extends Screen {
  public final Book book;

  protected GuiBook(Book book, Component title) {
    super(title);
    this.book = book;
  }

}
