// Stand-in for Patchouli's Book: only what solnevo calls, not the real library.
package vazkii.patchouli.common.book;

import net.minecraft.resources.ResourceLocation;

import vazkii.patchouli.client.book.BookContents;

/** A book: its id and contents. */
public class Book {
  public final ResourceLocation id;
  private final BookContents contents = new BookContents();

  public Book(ResourceLocation id) {
    this.id = id;
  }

  public BookContents getContents() {
    return contents;
  }
}
