// Stand-in for Minecraft's Ingredient: only what solnevo calls, not the real game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches any stack whose item is one of the listed ones (an empty ingredient matches empty). */
public class Ingredient implements Predicate<ItemStack> {

  private final List<ItemStack> stacks;

  protected Ingredient(List<ItemStack> stacks) {
    this.stacks = List.copyOf(stacks);
  }

  @Override
  public boolean test(ItemStack stack) {
    if (stack == null) {
      return false;
    }
    if (stacks.isEmpty()) {
      return stack.m_41619_();
    }
    for (ItemStack s : stacks) {
      if (s.m_150930_(stack.m_41720_())) {
        return true;
      }
    }
    return false;
  }

  public static Ingredient m_43929_(ItemLike... items) {
    return new Ingredient(Arrays.stream(items).map(ItemStack::new).toList());
  }

  /** Reads {"item": id}, or an array of those. */
  public static Ingredient m_43917_(JsonElement json) {
    if (json == null || json.isJsonNull()) {
      throw new JsonSyntaxException("Item cannot be null");
    }
    List<ItemStack> out = new ArrayList<>();
    if (json.isJsonArray()) {
      JsonArray array = json.getAsJsonArray();
      if (array.isEmpty()) {
        throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
      }
      for (JsonElement e : array) {
        out.add(entry(e));
      }
    } else {
      out.add(entry(json));
    }
    return new Ingredient(out);
  }

  private static ItemStack entry(JsonElement e) {
    if (!e.isJsonObject()) {
      throw new JsonSyntaxException("Expected item to be object, was " + e);
    }
    JsonObject o = e.getAsJsonObject();
    // The game accepts a "tag" entry and matches every item of that tag, while this stub rejects
    // any entry that has one.
    if (o.has("tag")) {
      throw new JsonSyntaxException("Tag ingredients are not supported by the stand-in: " + o);
    }
    if (!o.has("item")) {
      throw new JsonSyntaxException("Expected item or tag in " + o);
    }
    return new ItemStack(ShapedRecipe.itemFromId(o.get("item").getAsString()));
  }

  public void m_43923_(FriendlyByteBuf buf) {
    buf.m_130130_(stacks.size());
    for (ItemStack s : stacks) {
      buf.m_130055_(s);
    }
  }

  public static Ingredient m_43940_(FriendlyByteBuf buf) {
    int n = buf.m_130242_();
    List<ItemStack> out = new ArrayList<>(n);
    for (int i = 0; i < n; i++) {
      out.add(buf.m_130267_());
    }
    return new Ingredient(out);
  }

  @Override
  public String toString() {
    return "Ingredient" + stacks;
  }
}
