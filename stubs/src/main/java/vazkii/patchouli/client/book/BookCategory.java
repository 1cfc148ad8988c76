// Stand-in for Patchouli's BookCategory: only what solnevo calls, not the real library.
package vazkii.patchouli.client.book;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** A category of a book, read from its JSON. */
public class BookCategory {
  private final ResourceLocation id;
  private final String name;

  public BookCategory(ResourceLocation id, JsonObject json) {
    this.id = id;
    this.name = json.has("name") ? json.get("name").getAsString() : id.toString();
  }

  public String getName() {
    return name;
  }
}
