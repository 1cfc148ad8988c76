package com.solnevo.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Looks up how much darkana the player is carrying, and how much room their darkana storage has,
 * across every {@link DarkanaBand} they hold.
 */
public final class DarkanaAccess {
    private DarkanaAccess() {
    }

    /** Every darkana carrier in the player's main inventory, offhand and curios. */
    public static List<ItemStack> carriers(Player player) {
        // Sources are scanned in this order, which sets the order consume drains and dispatchExact
        // fills.
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof DarkanaBand) out.add(s);
        }
        for (ItemStack s : player.m_150109_().f_35976_) {
            if (s.m_41720_() instanceof DarkanaBand) out.add(s);
        }
        CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
            for (SlotResult slot : inv.findCurios(stack -> stack.m_41720_() instanceof DarkanaBand)) {
                out.add(slot.stack());
            }
        });
        return out;
    }

    /** Darkana currently carried, across every band. */
    public static int available(Player player) {
        // Summed in a long and capped, e.g. two bands of 1,500,000,000 return 2,147,483,647
        // instead of wrapping negative.
        long total = 0;
        for (ItemStack s : carriers(player)) total += ((DarkanaBand) s.m_41720_()).getDarkana(s);
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /** Total darkana storage the player carries. */
    public static int capacityOf(Player player) {
        long total = 0;
        for (ItemStack s : carriers(player)) total += ((DarkanaBand) s.m_41720_()).getMaxDarkana(s);
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /** Spend darkana, draining bands in inventory order (creative spends nothing). */
    public static boolean consume(Player player, int amount) {
        // A zero or negative amount succeeds without touching any band.
        if (amount <= 0 || player.m_150110_().f_35937_) return true;
        // All-or-nothing: a payment larger than the total leaves every band unchanged.
        if (available(player) < amount) return false;
        int left = amount;
        for (ItemStack s : carriers(player)) {
            if (left <= 0) break;
            DarkanaBand band = (DarkanaBand) s.m_41720_();
            // Empty bands give 0 and are skipped; each band gives at most what it holds.
            int take = Math.min(left, band.getDarkana(s));
            if (take > 0) {
                band.addDarkana(s, -take);
                left -= take;
            }
        }
        return true;
    }

    /** Push exactly {@code amount} into the first single carrier with enough room. */
    public static boolean dispatchExact(Player player, int amount) {
        // Never splits: two bands with 100 free each cannot take 150, so this returns false and
        // adds nothing. With no carriers it always returns false.
        for (ItemStack s : carriers(player)) {
            DarkanaBand band = (DarkanaBand) s.m_41720_();
            if (band.getMaxDarkana(s) - band.getDarkana(s) >= amount) {
                band.addDarkana(s, amount);
                return true;
            }
        }
        return false;
    }

    /** Whether the player carries any darkana storage at all. */
    public static boolean hasStore(Player player) {
        // Zero-capacity bands count as no store.
        return capacityOf(player) > 0;
    }
}
