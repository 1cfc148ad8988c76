// Stand-in for Patchouli's BookContents: only what solnevo calls, not the real library.
package vazkii.patchouli.client.book;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import vazkii.patchouli.client.book.gui.GuiBook;

/** The categories of a book and the book screen currently open. */
public class BookContents {
  public final Map<ResourceLocation, BookCategory> categories = new LinkedHashMap<>();
  public ResourceLocation currentEntry;
  public int currentPage;
  public GuiBook currentGui;

  /** Shows a book screen. */
  public void openLexiconGui(GuiBook gui, boolean push) {
    // push is ignored; Patchouli keeps earlier screens on a back stack when true.
    currentGui = gui;
    Minecraft.m_91087_().m_91152_(gui);
  }

  public void openEntry(ResourceLocation entry, int page) {
    currentEntry = entry;
    currentPage = page;
  }
}
