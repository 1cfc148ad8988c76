// Stand-in for Minecraft's ShapelessRecipe: only what the stand-in's crafting needs, not the real game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe whose ingredients may lie anywhere in the grid, each used by one stack. */
public class ShapelessRecipe implements CraftingRecipe {
  private final ResourceLocation id;
  private final ItemStack result;
  private final NonNullList<Ingredient> ingredients;

  public ShapelessRecipe(ResourceLocation id, ItemStack result, NonNullList<Ingredient> ingredients) {
    this.id = id;
    this.result = result;
    this.ingredients = ingredients;
  }

  @Override
  public boolean m_5818_(CraftingContainer grid, Level level) {
    List<ItemStack> stacks = new ArrayList<>();
    for (int i = 0; i < grid.m_6643_(); i++) {
      if (!grid.m_8020_(i).m_41619_()) stacks.add(grid.m_8020_(i));
    }
    return stacks.size() == ingredients.size() && assign(0, stacks, new boolean[stacks.size()]);
  }

  /** Whether ingredients from index i on can each take a different unused stack. */
  private boolean assign(int i, List<ItemStack> stacks, boolean[] used) {
    if (i == ingredients.size()) return true;
    for (int s = 0; s < stacks.size(); s++) {
      if (used[s] || !ingredients.get(i).test(stacks.get(s))) continue;
      used[s] = true;
      if (assign(i + 1, stacks, used)) return true;
      used[s] = false;
    }
    return false;
  }

  @Override
  public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
    return result.m_41777_();
  }

  @Override
  public boolean m_8004_(int width, int height) {
    return width * height >= ingredients.size();
  }

  @Override
  public ItemStack m_8043_(RegistryAccess access) {
    return result;
  }

  @Override
  public NonNullList<Ingredient> m_7527_() {
    return ingredients;
  }

  @Override
  public ResourceLocation m_6423_() {
    return id;
  }

  @Override
  public RecipeSerializer<?> m_7707_() {
    return RecipeSerializer.f_44077_;
  }

  /** Reads {"ingredients": [...], "result": {...}} and moves the recipe over the network. */
  public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
    @Override
    public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
      NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
      // Unlike the game, which skips empty ingredients and throws when none or more than nine
      // remain, this stub adds every entry unchecked and reads neither group nor category.
      for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_43917_(e));
      return new ShapelessRecipe(id, ShapedRecipe.m_151274_(json.getAsJsonObject("result")), ingredients);
    }

    @Override
    public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
      NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
      for (int i = buf.m_130242_(); i > 0; i--) ingredients.add(Ingredient.m_43940_(buf));
      return new ShapelessRecipe(id, buf.m_130267_(), ingredients);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe recipe) {
      // Unlike the game, no group or category is written before the count, so this layout matches
      // only this stub's own reader.
      buf.m_130130_(recipe.ingredients.size());
      for (Ingredient i : recipe.ingredients) i.m_43923_(buf);
      buf.m_130055_(recipe.result);
    }
  }
}
