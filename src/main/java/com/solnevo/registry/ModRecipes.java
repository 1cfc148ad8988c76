/*
 * Registers the convergence recipe in two registers, TYPES for its RecipeType and SERIALIZERS for
 * its serializer, both under the name convergence; since the registers differ, the shared name
 * does not clash. The type comes from RecipeType.simple with SolneVo.id("convergence"), and the
 * serializer is the generic EnergyRecipe.Serializer, given ConvergenceRecipe's constructor and its
 * MAX_INGREDIENTS limit.
 */
package com.solnevo.registry;

import com.solnevo.SolneVo;
import com.solnevo.recipe.ConvergenceRecipe;
import com.solnevo.recipe.EnergyRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.f_256954_, "solnevo");

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.f_256764_, "solnevo");

    public static final RegistryObject<RecipeType<ConvergenceRecipe>> CONVERGENCE =
            TYPES.register("convergence", () -> RecipeType.simple(SolneVo.id("convergence")));

    public static final RegistryObject<RecipeSerializer<ConvergenceRecipe>> CONVERGENCE_SERIALIZER =
            SERIALIZERS.register("convergence", () -> new EnergyRecipe.Serializer<>(ConvergenceRecipe::new, ConvergenceRecipe.MAX_INGREDIENTS));

    private ModRecipes() {}
}
