package com.solnevo.recipe;

import com.solnevo.registry.ModRecipes;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * An {@link EnergyRecipe} with its own recipe type and serializer for the convergence core.
 */
public class ConvergenceRecipe extends EnergyRecipe
{
    /** Most ingredients a convergence recipe may list. */
    public static final int MAX_INGREDIENTS = 12;

    public ConvergenceRecipe(ResourceLocation id, NonNullList<Ingredient> ingredients,
                             int mana, int darkana, int time, ItemStack result)
    {
        super(id, ingredients, mana, darkana, time, result);
    }

    /**
     * Returns the convergence serializer, so these recipes are read and written by it and not by
     * another EnergyRecipe subtype's serializer.
     */
    @Override
    public RecipeSerializer<?> m_7707_()
    {
        return ModRecipes.CONVERGENCE_SERIALIZER.get();
    }

    /**
     * Gives these recipes their own type, so lookups by CONVERGENCE find only them.
     */
    @Override
    public RecipeType<?> m_6671_()
    {
        return ModRecipes.CONVERGENCE.get();
    }
}
