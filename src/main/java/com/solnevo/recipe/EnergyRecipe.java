/*
 * Holds one recipe that spends mana and darkana over a duration: an id, an ingredient list, two
 * costs, a tick time and a result. It matches a container by pairing its non-empty stacks
 * one-to-one with the ingredients, in any order. The nested Serializer builds a recipe from json
 * through a Factory that each subtype supplies. It writes and reads the same fields over the
 * network in one fixed order.
 */
package com.solnevo.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.RecipeMatcher;

/**
 * The shared shape of every "spend mana/darkana over a duration" recipe in the mod.
 * <p>
 * Empty slots are ignored; the remaining stacks must pair one-to-one with the
 * ingredients in any order, which {@link RecipeMatcher} works out.
 */
public abstract class EnergyRecipe implements Recipe<Container>
{
    private final ResourceLocation id;
    private final NonNullList<Ingredient> ingredients;
    private final int mana;
    private final int darkana;
    private final int time;
    private final ItemStack result;

    protected EnergyRecipe(ResourceLocation id, NonNullList<Ingredient> ingredients,
                           int mana, int darkana, int time, ItemStack result)
    {
        this.id = id;
        // The list is stored as passed, not copied, and m_7527_ hands back this same list, so a
        // change made through either one shows up in matching and in serialization.
        this.ingredients = ingredients;
        this.mana = mana;
        this.darkana = darkana;
        this.time = time;
        this.result = result;
    }

    /**
     * Builds an {@link EnergyRecipe} from an id, an ingredient list, a mana and
     * darkana cost, a tick time, and the result stack.
     */
    @FunctionalInterface
    public interface Factory<T extends EnergyRecipe>
    {
        /**
         * Any subtype constructor with these same parameters, such as ConvergenceRecipe's, fits
         * this shape, which lets one Serializer build any subtype.
         */
        T create(ResourceLocation id, NonNullList<Ingredient> ingredients,
                 int mana, int darkana, int time, ItemStack result);
    }

    public int mana()
    {
        return mana;
    }

    public int darkana()
    {
        return darkana;
    }

    public int time()
    {
        return time;
    }

    @Override
    public boolean m_5818_(Container inv, Level level)
    {
        final List<ItemStack> inputs = new ArrayList<>();
        // Stacks for which m_41619_ is true are skipped, so the slots the items sit in do not
        // matter.
        for (int i = 0; i < inv.m_6643_(); i++)
        {
            final ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_()) inputs.add(stack);
        }
        // The count check rejects extra or missing items before any pairing is tried: three filled
        // slots against two ingredients fail here even if two of the stacks would match.
        if (inputs.size() != ingredients.size()) return false;
        // RecipeMatcher returns null when no one-to-one assignment of stacks to ingredients
        // exists.
        return RecipeMatcher.findMatches(inputs, ingredients) != null;
    }

    @Override
    public ItemStack m_5874_(Container inv, RegistryAccess access)
    {
        // Returns the result through m_41777_, while m_8043_ and result() hand out the stored
        // stack itself.
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height)
    {
        // Accepts every width and height, since matching ignores slot layout.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access)
    {
        return result;
    }

    public ItemStack result()
    {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_()
    {
        return ingredients;
    }

    @Override
    public ResourceLocation m_6423_()
    {
        return id;
    }

    @Override
    public boolean m_5598_()
    {
        return true;
    }

    /**
     * Shared serializer for {@link EnergyRecipe} subtypes. Json carries a mana and
     * darkana cost, a tick time, 1 to {@code maxIngredients} ingredients, and a result stack.
     */
    public static final class Serializer<T extends EnergyRecipe> implements RecipeSerializer<T>
    {
        private final Factory<T> factory;
        private final int maxIngredients;

        public Serializer(Factory<T> factory, int maxIngredients)
        {
            this.factory = factory;
            this.maxIngredients = maxIngredients;
        }

        @Override
        public T m_6729_(ResourceLocation id, JsonObject json)
        {
            final JsonArray array = GsonHelper.m_13933_(json, "ingredients");
            final NonNullList<Ingredient> list = NonNullList.m_122779_();
            for (int i = 0; i < array.size(); i++) list.add(Ingredient.m_43917_(array.get(i)));
            // Example: with maxIngredients 12, an empty array or one with 13 entries throws, and
            // the message names the recipe id and the count.
            if (list.isEmpty() || list.size() > maxIngredients)
                throw new IllegalArgumentException("Recipe " + id + " needs 1 to " + maxIngredients + " ingredients, got " + list.size());
            final int mana = GsonHelper.m_13824_(json, "mana", 0);
            final int darkana = GsonHelper.m_13824_(json, "darkana", 0);
            // Absent keys default to 0 mana, 0 darkana and 100 ticks. The check below then rejects
            // negative costs and a time of 0, which EnergyProgress divides by.
            final int time = GsonHelper.m_13824_(json, "time", 100);
            if (mana < 0 || darkana < 0 || time < 1)
                throw new IllegalArgumentException("Recipe " + id + " has negative cost or time < 1");
            final ItemStack result = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
            return factory.create(id, list, mana, darkana, time, result);
        }

        @Override
        public T m_8005_(ResourceLocation id, FriendlyByteBuf buf)
        {
            final int n = buf.m_130242_();
            final NonNullList<Ingredient> list = NonNullList.m_122779_();
            for (int i = 0; i < n; i++) list.add(Ingredient.m_43940_(buf));
            // Java evaluates arguments left to right, so the three ints are read as mana, darkana
            // and time, then the result, matching the write order in m_6178_.
            return factory.create(id, list, buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, T recipe)
        {
            // This order is the wire format: count, each ingredient, mana, darkana, time, result.
            // Changing it here without changing m_8005_ misreads every field after the change.
            buf.m_130130_(recipe.m_7527_().size());
            for (Ingredient ing : recipe.m_7527_()) ing.m_43923_(buf);
            buf.m_130130_(recipe.mana());
            buf.m_130130_(recipe.darkana());
            buf.m_130130_(recipe.time());
            buf.m_130055_(recipe.result());
        }
    }
}
