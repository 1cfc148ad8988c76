/*
 * Gives one item three uses. Used in the air on the server, it asks CorruptionZones for the
 * nearest zone and for any rift covering the player. It then reports the distance plus either
 * today's remaining count or a compass direction, and sends a particle trail toward the zone. Used
 * on a block, it removes a veil rift when the player sneaks, or otherwise prints the mana and
 * darkana rows that EnergyReadout finds there.
 */
package com.solnevo.item.component;

import com.solnevo.corruption.CorruptionZones;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VocItem;
import com.solnevo.mana.EnergyReadout;
import com.solnevo.mana.ManaKind;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.VocParticles;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Veil Eye — use to locate the nearest corruption zone, use on a block to read its mana or
 * darkana, sneak-use on a veil rift to close it.
 */
public class VeilEyeItem extends VocItem {
    public VeilEyeItem(Item.Properties props) {
        super(props.m_41487_(1), VeilTier.I, true);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel server) {
            player.m_36335_().m_41524_(this, 20);
            CorruptionZones zones = CorruptionZones.get(server);
            BlockPos here = player.m_20183_();
            BlockPos inside = zones.riftCovering(here);
            BlockPos nearest = zones.nearest(here);
            if (nearest == null) {
                player.m_5661_(Component.m_237115_("solnevo.veil_eye.nothing")
                        .m_130940_(ChatFormatting.GRAY), true);
            } else {
                // The squared distance is rooted and then truncated: a squared distance of 1,000
                // reports 31 blocks.
                int dist = (int) Math.sqrt(nearest.m_123331_(here));
                Component msg;
                if (inside != null) {
                    // The level's time counter divided by 24,000 gives the day index passed to
                    // remainingToday; 50,000 gives day 2.
                    long day = server.m_46468_() / 24000L;
                    msg = Component.m_237110_("solnevo.veil_eye.inside",
                            dist, zones.remainingToday(inside, day)).m_130940_(ChatFormatting.LIGHT_PURPLE);
                } else {
                    msg = Component.m_237110_("solnevo.veil_eye.outside", dist, direction(here, nearest))
                            .m_130940_(ChatFormatting.DARK_PURPLE);
                }
                player.m_5661_(msg, true);
                if (player instanceof ServerPlayer serverPlayer) {
                    VocParticles.sendGuideTrail(server, serverPlayer, Vec3.m_82512_(nearest));
                }
            }
            // The scan sound plays whether or not a zone was found.
            server.m_5594_(null, player.m_20183_(), ModSounds.VEIL_EYE_SCAN.get(),
                    SoundSource.PLAYERS, 0.6f, 1.2f);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Player player = ctx.m_43723_();
        // A use with no player passes without effect.
        if (player == null) return InteractionResult.PASS;
        BlockPos pos = ctx.m_8083_();

        // Sneak-use on a veil rift closes it.
        if (player.m_6144_() && level.m_8055_(pos).m_60713_(ModBlocks.VEIL_RIFT.get())) {
            if (!level.f_46443_) {
                // Only the server removes the rift and announces it; the client still returns the
                // same kind of result, so both sides treat the use as handled.
                level.m_7471_(pos, false);
                level.m_5594_(null, pos, ModSounds.RIFT_OPEN.get(), SoundSource.BLOCKS, 1f, 1.4f);
                player.m_5661_(Component.m_237115_("solnevo.veil_eye.rift_closed")
                        .m_130940_(ChatFormatting.GRAY), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        var rows = EnergyReadout.read(level, pos, ctx.m_43719_());
        // Blocks with no readable energy pass, letting other use handling run.
        if (rows.isEmpty()) return InteractionResult.PASS;
        if (!level.f_46443_) {
            MutableComponent msg = Component.m_237119_();
            for (var row : rows) {
                boolean mana = row.kind() == ManaKind.MANA;
                // The separator is added only once the message already holds a part, so the rows
                // come out as "A  B" with no leading gap.
                if (!msg.m_7360_().isEmpty()) msg.m_130946_("  ");
                // Rows with a positive max show current and max. Rows with a max of 0 or less show
                // only the current amount, under the mana key whatever their kind. Mana rows are
                // tinted green and darkana rows purple.
                Component part = row.max() > 0
                        ? Component.m_237110_(mana ? "solnevo.veil_eye.mana" : "solnevo.veil_eye.darkana",
                                row.current(), row.max())
                        : Component.m_237110_("solnevo.veil_eye.mana_amount", row.current());
                msg.m_7220_(part.m_6881_().m_130938_(s -> s.m_178520_(mana ? 0x55FF55 : 0xB57BFF)));
            }
            player.m_5661_(msg, true);
            level.m_5594_(null, pos, ModSounds.VEIL_EYE_SCAN.get(), SoundSource.PLAYERS, 0.4f, 1.6f);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static Component direction(BlockPos from, BlockPos to) {
        double angle = Math.toDegrees(Math.atan2(to.m_123343_() - from.m_123343_(), to.m_123341_() - from.m_123341_()));
        String[] dirs = {"east", "southeast", "south", "southwest", "west",
                "northwest", "north", "northeast"};
        // The atan2 angle of the z and x differences is normalised to 0..360 and rounded to the
        // nearest 45° sector, with east at 0 and positive z as south. A target 10 east and 10
        // south gives 45°, index 1, southeast; 350° rounds to 8, which wraps to east.
        int idx = (int) Math.round(((angle % 360) + 360) % 360 / 45.0) % 8;
        return Component.m_237115_("solnevo.direction." + dirs[idx]);
    }
}
