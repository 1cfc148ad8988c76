/*
 * Implements a soulbound, evolving curio: the first player to reach bind is recorded as owner by
 * UUID and name, and while that owner wears it as a curio it earns one experience point every 20
 * ticks. Stage and experience live in the stack tag; stage runs from 1 to 5 and advances after
 * 4500 points with two sounds and a message. wornStage is what TesseractHandler uses to decide
 * whether a player's bonuses apply and at what rate, and the tooltip shows the current rates plus
 * the player's own items they affect.
 */
package com.solnevo.item.bauble;

import com.solnevo.client.ClientAccess;
import com.solnevo.item.Tooltips;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VocItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class TesseractItem extends VocItem implements ICurioItem {

    private static final String TAG_OWNER = "soulbindUUID";
    private static final String TAG_OWNER_NAME = "soulbindName";
    private static final String TAG_XP = "evolutionXp";
    private static final String TAG_STAGE = "evolutionStage";

    public static final int FIRST_STAGE = 1;
    public static final int MAX_STAGE = 5;

    public TesseractItem(Properties props) {
        super(props.m_41487_(1).m_41486_(), VeilTier.V);
    }

    @Nullable
    public static UUID owner(ItemStack stack) {
        // Returns null for a stack with no tag or no owner entry, which bind treats as unbound.
        return stack.m_41782_() && stack.m_41783_().m_128403_(TAG_OWNER) ? stack.m_41783_().m_128342_(TAG_OWNER) : null;
    }

    /**
     * Binding is permanent: once an owner is stored, later holders never replace it; the stored
     * name is read back by the tooltip.
     */
    private static void bind(ItemStack stack, Player player) {
        if (owner(stack) != null) {
            return;
        }
        stack.m_41784_().m_128362_(TAG_OWNER, player.m_20148_());
        stack.m_41784_().m_128359_(TAG_OWNER_NAME, player.m_36316_().getName());
    }

    public static boolean isActive(Player player) {
        return wornStage(player) >= 0;
    }

    /**
     * Returns -1 when the player has no curios inventory or wears no tesseract bound to them;
     * otherwise it returns the stage of the first owned one found, so a tesseract bound to someone
     * else gives nothing.
     */
    public static int wornStage(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(inv -> inv.findFirstCurio(s -> ownedBy(s, player))
                        .map(r -> stage(r.stack())).orElse(-1))
                .orElse(-1);
    }

    public static int stage(ItemStack stack) {
        // A missing tag means stage 1; a stored value is passed through Mth.m_14045_ with
        // FIRST_STAGE and MAX_STAGE.
        return stack.m_41782_() ? Mth.m_14045_(stack.m_41783_().m_128451_(TAG_STAGE), FIRST_STAGE, MAX_STAGE) : FIRST_STAGE;
    }

    public static int xp(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_(TAG_XP) : 0;
    }

    /**
     * Every stage takes the same 4500 points; at one point per 20 ticks that is 90,000 ticks per
     * evolution, and four evolutions lead from stage 1 to 5.
     */
    public static int xpToEvolve(int stage) {
        return 4500;
    }

    private static void gainXp(ItemStack stack, Player player) {
        int stage = stage(stack);
        // Once stage 5 is reached, xp is no longer touched here.
        if (stage >= MAX_STAGE) {
            return;
        }
        int xp = xp(stack) + 1;
        // On reaching the threshold the counter restarts from 0 rather than carrying over, e.g.
        // 4499 + 1 at stage 2 leaves stage 3 with 0 xp.
        if (xp >= xpToEvolve(stage)) {
            xp = 0;
            stage++;
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8F, 0.7F);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_276532_, SoundSource.PLAYERS, 1.0F, 0.8F);
            player.m_5661_(Component.m_237110_("solnevo.tesseract.evolve", stage)
                    .m_130938_(s -> s.m_178520_(0x6FD3FF)), true);
        }
        // Both tags are written on every gain, which also stores the bounded stage read above.
        stack.m_41784_().m_128405_(TAG_XP, xp);
        stack.m_41784_().m_128405_(TAG_STAGE, stage);
    }

    public static void setEvolution(ItemStack stack, int stage, int xp) {
        // Stage goes through Mth.m_14045_ with the stage bounds and negative xp becomes 0; xp
        // above the threshold is stored as given.
        stack.m_41784_().m_128405_(TAG_STAGE, Mth.m_14045_(stage, FIRST_STAGE, MAX_STAGE));
        stack.m_41784_().m_128405_(TAG_XP, Math.max(0, xp));
    }

    private static boolean ownedBy(ItemStack stack, Player player) {
        // Needs a tesseract whose stored owner equals this player's UUID; an unbound stack fails
        // because its owner is null.
        return stack.m_41720_() instanceof TesseractItem && player.m_20148_().equals(owner(stack));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Binding also runs from this tick, so a player can claim the stack without wearing it.
        if (!level.f_46443_ && entity instanceof Player player) {
            bind(stack, player);
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        if (slotContext.entity().m_9236_().f_46443_
                || !(slotContext.entity() instanceof Player player)) {
            return;
        }
        // bind runs before the ownership test, so a fresh stack equipped directly claims its
        // wearer and starts earning at once, while a stack bound to another player never earns.
        bind(stack, player);
        // The f_19797_ % 20 test limits gains to one tick in 20.
        if (player.f_19797_ % 20 == 0 && ownedBy(stack, player)) {
            gainXp(stack, player);
        }
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    private static Component arrow(String key, Object... args) {
        return Component.m_237113_(" → ").m_130938_(s -> s.m_178520_(Tooltips.NOTE_GREY))
                .m_7220_(Tooltips.tint(Component.m_237110_(key, args), Tooltips.GREY));
    }

    private static Component value(String sign, float f) {
        // Percent label, e.g. sign "-" with 0.15 gives "-15%"; Math.round absorbs float error such
        // as 0.15000001.
        return Component.m_237113_(sign + Math.round(f * 100) + "%").m_130940_(ChatFormatting.WHITE);
    }

    private static void yours(@Nullable Player player, java.util.function.Predicate<ItemStack> concerned,
                              List<Component> tooltip) {
        // Keyed by Item, so each item type is listed once under the name of its first matching
        // stack, in the order found.
        LinkedHashMap<Item, Component> found = new LinkedHashMap<>();
        if (player != null) {
            Consumer<ItemStack> check = s -> {
                if (!s.m_41619_() && concerned.test(s)) {
                    found.putIfAbsent(s.m_41720_(), s.m_41786_().m_6881_()
                            .m_130938_(s.m_41791_().getStyleModifier()));
                }
            };
            // The three inventory lists are scanned first, then curios matching the same
            // predicate.
            player.m_150109_().f_35974_.forEach(check);
            player.m_150109_().f_35975_.forEach(check);
            player.m_150109_().f_35976_.forEach(check);
            CuriosApi.getCuriosInventory(player)
                    .ifPresent(inv -> inv.findCurios(concerned).forEach(r -> check.accept(r.stack())));
        }
        // With no player the map stays empty and only the "none" note is shown.
        if (found.isEmpty()) {
            tooltip.add(Tooltips.note("solnevo.tooltip.tesseract.none"));
            return;
        }
        for (Component name : found.values()) {
            tooltip.add(Component.m_237113_("   ◆ ").m_130938_(s -> s.m_178520_(Tooltips.NOTE_GREY)).m_7220_(name));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // An empty owner name, including a stack with no tag, selects the unbound line.
        String name = stack.m_41782_() ? stack.m_41783_().m_128461_(TAG_OWNER_NAME) : "";
        int stage = stage(stack);
        tooltip.add(Tooltips.relicLine(
                Component.m_237115_("solnevo.tooltip.relic.evolutive").m_130940_(ChatFormatting.GOLD),
                name.isEmpty()
                        ? Component.m_237115_("solnevo.tooltip.tesseract.unbound").m_130940_(ChatFormatting.GRAY)
                        : Component.m_237110_("solnevo.tooltip.tesseract.bound",
                                Component.m_237113_(name).m_130940_(ChatFormatting.WHITE))
                                .m_130940_(ChatFormatting.GRAY)));
        // Progress is xp / 4500 below stage 5 and a full bar at stage 5; e.g. 2250 xp gives 0.5.
        tooltip.add(Tooltips.relicBar(stage, MAX_STAGE,
                stage >= MAX_STAGE ? 1F : (float) xp(stack) / xpToEvolve(stage)));
        tooltip.add(Tooltips.energies("solnevo.tooltip.tesseract", ChatFormatting.GRAY));
        if (Tooltips.shift()) {
            // A player is looked up only when the level is present and its f_46443_ flag is set;
            // otherwise the item lists fall back to the "none" note.
            Player player = level != null && level.f_46443_ ? ClientAccess.player() : null;
            Tooltips.section("solnevo.tooltip.tesseract.mana", tooltip);
            // The mana section shows darkana-payment rates: at stage 1, 1 - 0.85 and 1.20 - 1
            // display as -15% and +20%.
            tooltip.add(arrow("solnevo.tooltip.tesseract.mana.effect",
                    value("-", 1F - TesseractHandler.darkanaCost(stage)),
                    value("+", TesseractHandler.darkanaDamage(stage) - 1F)));
            yours(player, TesseractHandler::isManaItem, tooltip);
            Tooltips.section("solnevo.tooltip.tesseract.darkana", tooltip);
            // The darkana section shows mana-payment rates: -5% cost and +15% damage at stage 1.
            tooltip.add(arrow("solnevo.tooltip.tesseract.darkana.effect",
                    value("-", 1F - TesseractHandler.manaCost(stage)),
                    value("+", TesseractHandler.manaDamage(stage) - 1F)));
            yours(player, TesseractHandler::isDarkanaItem, tooltip);
            tooltip.add(Tooltips.note("solnevo.tooltip.tesseract.fallback"));
        } else {
            tooltip.add(Tooltips.shiftInfo());
        }
    }
}
