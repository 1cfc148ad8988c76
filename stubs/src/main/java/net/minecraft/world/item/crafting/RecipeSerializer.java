// Stand-in for Minecraft's RecipeSerializer: only what solnevo calls, not the real game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Reads recipes from data-pack json and moves them over the network. */
public interface RecipeSerializer<T extends Recipe<?>> {
  RecipeSerializer<ShapelessRecipe> f_44077_ = BuiltInRegistries.RECIPE_SERIALIZER.register(
      new ResourceLocation("crafting_shapeless"), new ShapelessRecipe.Serializer());

  T m_6729_(ResourceLocation id, JsonObject json);

  T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

  void m_6178_(FriendlyByteBuf buf, T recipe);
}
