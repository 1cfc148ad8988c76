/*
 * Opens the lexicon's Veil branch when the item is used, doing so only for a server-side player
 * through LexiconCompat.
 */
package com.solnevo.item.component;

import com.solnevo.integration.LexiconCompat;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VocItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Veil Folio — opens the Veil branch of the lexicon for the using player. */
public class VeilFolioItem extends VocItem {
    public VeilFolioItem(Item.Properties props) {
        super(props, VeilTier.I, true);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            LexiconCompat.openVeilBranch(sp);
        }
        // The held stack is returned unchanged on both sides, with the result keyed to the level's
        // client-side flag.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
