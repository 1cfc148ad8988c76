// Stand-in for Patchouli's BookRegistry: only what solnevo calls, not the real library.
package vazkii.patchouli.common.book;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import vazkii.patchouli.client.book.BookCategory;

/**
 * Known books. Botania's lexicon is created on first use; its categories are read from
 * assets/botania/patchouli_books/lexicon/en_us/categories/*.json on the classpath.
 */
public class BookRegistry {
  public static final BookRegistry INSTANCE = new BookRegistry();

  public final Map<ResourceLocation, Book> books = new LinkedHashMap<>();

  private BookRegistry() {
    ResourceLocation id = new ResourceLocation("botania", "lexicon");
    Book book = new Book(id);
    loadCategories(book, "botania", "lexicon");
    books.put(id, book);
  }

  private static void loadCategories(Book book, String ns, String name) {
    String dir = "assets/" + ns + "/patchouli_books/" + name + "/en_us/categories";
    URL url = BookRegistry.class.getClassLoader().getResource(dir);
    // Categories load only from a plain directory on the classpath, so none load from a jar;
    // Patchouli instead reads every mod's books and categories from its resources.
    if (url == null || !"file".equals(url.getProtocol())) {
      return;
    }
    File[] files = new File(url.getPath()).listFiles((d, n) -> n.endsWith(".json"));
    if (files == null) {
      return;
    }
    for (File f : files) {
      String catName = f.getName().substring(0, f.getName().length() - 5);
      try (Reader r = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
        JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
        ResourceLocation catId = new ResourceLocation(ns, catName);
        book.getContents().categories.put(catId, new BookCategory(catId, json));
      } catch (Exception e) {
        // An unreadable category is skipped.
      }
    }
  }
}
