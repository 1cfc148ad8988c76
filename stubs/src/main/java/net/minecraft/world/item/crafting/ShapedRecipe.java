// Stand-in for Minecraft's ShapedRecipe: only what solnevo calls, not the real game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Only the shared json helper for result stacks. */
public final class ShapedRecipe {
  private ShapedRecipe() {
  }

  /** Reads {"item": id, "count": n} into a stack. */
  public static ItemStack m_151274_(JsonObject json) {
    if (!json.has("item")) {
      throw new JsonSyntaxException("Missing item in result " + json);
    }
    Item item = itemFromId(json.get("item").getAsString());
    int count = json.has("count") ? json.get("count").getAsInt() : 1;
    if (count < 1) {
      throw new JsonSyntaxException("Invalid result count " + count);
    }
    return new ItemStack(item, count);
  }

  static Item itemFromId(String id) {
    ResourceLocation rl = ResourceLocation.m_135820_(id);
    Item item = rl == null ? null : BuiltInRegistries.f_257033_.m_7745_(rl);
    if (item == null || item == Items.f_41852_) {
      throw new JsonSyntaxException("Unknown item '" + id + "'");
    }
    return item;
  }
}
