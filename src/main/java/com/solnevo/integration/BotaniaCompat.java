package com.solnevo.integration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItemHandler;
import vazkii.botania.api.mana.ManaReceiver;

/**
 * Thin layer over Botania's API.
 */
public final class BotaniaCompat {

    /**
     * Returns the mana receiver capability of the block entity at a position,
     * or null if there is no block entity, it has been removed, or it lacks
     * the capability.
     */
    @Nullable
    public static ManaReceiver findManaReceiver(Level level, BlockPos pos, @Nullable Direction side) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null || be.m_58901_()) {
            return null;
        }
        return be.getCapability(BotaniaForgeCapabilities.MANA_RECEIVER, side).orElse(null);
    }

    /**
     * Requests exactly the given mana from the player's mana items through
     * Botania's item pipeline, applying Botania's tool discount.
     *
     * @return true if the cost was covered; non-positive costs always succeed
     */
    public static boolean requestManaForTool(ItemStack tool, Player player, int cost, boolean remove) {
        if (cost <= 0) return true;
        return ManaItemHandler.instance().requestManaExactForTool(tool, player, cost, remove);
    }

    public static boolean requestMana(ItemStack stack, Player player, int cost, boolean remove) {
        // Same short-circuit as requestManaForTool, but it calls requestManaExact, not the tool
        // variant.
        if (cost <= 0) return true;
        return ManaItemHandler.instance().requestManaExact(stack, player, cost, remove);
    }

    /** The mana discount Botania applies to this player's tools. */
    public static float manaDiscount(Player player) {
        // No particular tool is given, so only the player-level discount is reported.
        return ManaItemHandler.instance().getFullDiscountForTools(player, ItemStack.f_41583_);
    }

    /** Item ids of Botania's Twig Wand and Dreamwood Wand. */
    private static final ResourceLocation TWIG_WAND = new ResourceLocation("botania", "twig_wand");
    private static final ResourceLocation DREAMWOOD_WAND = new ResourceLocation("botania", "dreamwood_wand");

    public static boolean isWand(ItemStack stack) {
        // An empty stack is rejected before the registry lookup.
        if (stack.m_41619_()) return false;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // Matched by registry id, so no Botania item classes are referenced.
        return TWIG_WAND.equals(id) || DREAMWOOD_WAND.equals(id);
    }

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private BotaniaCompat() {}
}
