// Stand-in for Patchouli's GuiBookCategory: only what solnevo calls, not the real library.
package vazkii.patchouli.client.book.gui;

import net.minecraft.network.chat.Component;

import vazkii.patchouli.client.book.BookCategory;
import vazkii.patchouli.common.book.Book;

/** The screen listing a category's entries. */
public class GuiBookCategory extends GuiBook {
  public final BookCategory category;

  public GuiBookCategory(Book book, BookCategory category) {
    super(book, Component.m_237113_(category.getName()));
    this.category = category;
  }
}
