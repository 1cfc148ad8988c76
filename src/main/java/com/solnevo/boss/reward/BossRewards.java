/*
 * Pays out a boss kill to each participant. grant resolves every participant UUID to a player in
 * this level, rolls the loot table once per player, and spawns each stack through give. It then
 * hands out the optional unique stack when claimUnique allows it and completes the advancement
 * through award. claimUnique is the only part with lasting state: one boolean per loot table id,
 * kept in the player's persistent data.
 */
package com.solnevo.boss.reward;

import com.solnevo.SolneVo;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/**
 * Loot and progression payouts.
 *
 * Every participant receives their own roll of the table. Each drop is spawned at
 * the boss and targeted at its player. Unique rewards can be limited to one claim
 * per player through the server config.
 */
public final class BossRewards {

    /**
     * Names the compound inside "PlayerPersisted" whose boolean entries are keyed by loot table
     * id.
     */
    private static final String TAG_UNIQUE = "solnevo_unique_rewards";

    public static void grant(ServerLevel level, LivingEntity boss, Collection<UUID> participants,
                             ResourceLocation table, @Nullable ItemStack unique, ResourceLocation advancement) {
        // The table is fetched once and reused for every participant's roll.
        LootTable loot = level.m_7654_().m_278653_().m_278676_(table);

        for (UUID id : participants) {
            // A participant who isn't found as a ServerPlayer in this level, or who fails the
            // state check, gets no loot, no unique reward and no advancement.
            if (!(level.m_46003_(id) instanceof ServerPlayer player) || !player.m_6084_()) continue;

            // Params are built per player, so each roll is tied to that player as well as to the
            // boss and its position.
            LootParams params = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81455_, boss)
                    .m_287286_(LootContextParams.f_81460_, boss.m_20182_())
                    .m_287286_(LootContextParams.f_81457_,
                            player.m_269291_().m_269075_(player))
                    .m_287286_(LootContextParams.f_81458_, player)
                    .m_287286_(LootContextParams.f_81456_, player)
                    .m_287239_(player.m_36336_())
                    .m_287235_(LootContextParamSets.f_81415_);

            // Each player's roll is independent, and empty stacks from the roll are dropped inside
            // give.
            for (ItemStack stack : loot.m_287195_(params)) give(level, boss, player, stack);

            // The null check comes first so that claimUnique never records a claim when there is
            // no unique reward.
            if (unique != null && claimUnique(player, table)) {
                // The shared template is copied, so each player receives a separate stack.
                give(level, boss, player, unique.m_41777_());
                player.m_5661_(Component.m_237110_("solnevo.boss.unique_reward",
                        unique.m_41786_()).m_130940_(ChatFormatting.GOLD), false);
            }

            award(player, advancement);
        }
    }

    /**
     * Spawns the stack one block above the boss with a small random toss. Each horizontal velocity
     * is (r - 0.5) * 0.3 for r in [0, 1), so it falls in [-0.15, 0.15). The upward velocity is
     * 0.25 + r * 0.15, so it falls in [0.25, 0.40).
     */
    private static void give(ServerLevel level, LivingEntity boss, Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemEntity item = new ItemEntity(level, boss.m_20185_(), boss.m_20186_() + 1, boss.m_20189_(), stack,
                (level.f_46441_.m_188500_() - 0.5) * 0.3,
                0.25 + level.f_46441_.m_188500_() * 0.15,
                (level.f_46441_.m_188500_() - 0.5) * 0.3);
        // Binds the drop to the receiving player's UUID, so each stack is meant for its own
        // player.
        item.m_266426_(player.m_20148_());
        item.m_32060_();
        item.m_32064_();
        level.m_7967_(item);
    }

    /**
     * When the once-per-player setting is off, this always returns true and records nothing.
     * Otherwise the first claim for a table sets its flag and returns true, and every later claim
     * returns false. Both nested tags are written back, so a freshly created compound gets
     * attached.
     */
    private static boolean claimUnique(Player player, ResourceLocation table) {
        if (!Cfg.b(VocConfig.SERVER.uniqueRewardsOncePerPlayer)) return true;
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        CompoundTag claimed = persisted.m_128469_(TAG_UNIQUE);
        if (claimed.m_128471_(table.toString())) return false;
        claimed.m_128379_(table.toString(), true);
        persisted.m_128365_(TAG_UNIQUE, claimed);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        return true;
    }

    /**
     * If the advancement can't be found, a warning is logged and nothing else happens. Otherwise
     * every remaining criterion is awarded, which completes the advancement.
     */
    public static void award(ServerPlayer player, ResourceLocation id) {
        Advancement adv = player.f_8924_.m_129889_().m_136041_(id);
        if (adv == null) {
            SolneVo.LOGGER.warn("Missing advancement {}", id);
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(adv);
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(adv, criterion);
        }
    }

    private BossRewards() {
    }
}
