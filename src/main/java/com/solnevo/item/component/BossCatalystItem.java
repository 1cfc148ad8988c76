/*
 * Lets a catalyst item start a boss ritual when it is used on a beacon. It hands the player,
 * stack, level, position and the boss fixed at construction to BossRitual.trySummon.
 */
package com.solnevo.item.component;

import com.solnevo.boss.ritual.BossRitual;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VocItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

/**
 * Boss catalysts — right-click a beacon to attempt the summoning ritual for this catalyst's boss.
 */
public class BossCatalystItem extends VocItem {
    private final BossRitual.Boss boss;

    public BossCatalystItem(Item.Properties props, VeilTier tier, boolean shimmer, BossRitual.Boss boss) {
        super(props, tier, shimmer);
        this.boss = boss;
    }

    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext ctx) {
        // Any block without a beacon block entity returns PASS so normal use goes ahead.
        if (!(ctx.m_43725_().m_7702_(ctx.m_8083_()) instanceof BeaconBlockEntity)) {
            return InteractionResult.PASS;
        }
        if (!(ctx.m_43725_() instanceof ServerLevel level) || !(ctx.m_43723_() instanceof ServerPlayer player)) {
            // Off the server, or without a server player, the click still reports SUCCESS, and
            // only the server-side call attempts the ritual.
            return InteractionResult.SUCCESS;
        }
        return BossRitual.trySummon(player, ctx.m_43722_(), level, ctx.m_8083_(), boss)
                ? InteractionResult.CONSUME : InteractionResult.PASS;
    }
}
