package com.solnevo.item.component;

import com.solnevo.item.VeilTier;
import com.solnevo.item.VocItem;
import com.solnevo.item.bauble.TesseractHandler;

import java.util.Optional;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Darkana Vials — single-stack darkana carriers with a fixed capacity, plus the shared helpers
 * for paying darkana costs.
 */
public class DarkanaVialItem extends VocItem implements DarkanaBand {
    /**
     * Same key the Unleashed Mana Ring stores its darkana under.
     */
    private static final String TAG = "darkana";

    /**
     * Should be positive: it divides the bar width, and a zero gives a float infinity or NaN
     * there.
     */
    private final int capacity;

    public DarkanaVialItem(Item.Properties props, int capacity) {
        super(props.m_41487_(1), VeilTier.II);
        this.capacity = capacity;
    }

    @Override
    public int getDarkana(ItemStack stack) {
        return stack.m_41782_() ? Mth.m_14045_(stack.m_41783_().m_128451_(TAG), 0, capacity) : 0;
    }

    @Override
    public int getMaxDarkana(ItemStack stack) {
        return capacity;
    }

    @Override
    public void addDarkana(ItemStack stack, int delta) {
        stack.m_41784_().m_128405_(TAG, Mth.m_14045_(getDarkana(stack) + delta, 0, capacity));
    }

    /**
     * Darkana the player can pay with — the Tesseract's mana-backed amount when it applies,
     * carried darkana otherwise.
     */
    public static int available(Player player) {
        int inMana = TesseractHandler.darkanaPayableInMana(player);
        // A negative result means the Tesseract does not apply, so carried darkana is read
        // instead.
        return inMana >= 0 ? inMana : DarkanaAccess.available(player);
    }

    /** Pay darkana with the same payables {@link #available} reads (creative spends nothing). */
    public static boolean consume(Player player, int amount) {
        if (amount <= 0 || player.m_150110_().f_35937_) return true;
        // Picks its source by paysInMana while available goes by the sign of darkanaPayableInMana.
        // They must agree, or a cost checked against one store gets paid from the other.
        return TesseractHandler.paysInMana(player)
                ? TesseractHandler.payInMana(player, amount)
                : DarkanaAccess.consume(player, amount);
    }

    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        return Optional.of(DarkanaBarTooltip.of(getDarkana(stack), capacity));
    }

    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    public int m_142158_(ItemStack stack) {
        // Example: 250 of 1,000 gives round(3.25) = 3.
        return Math.round(13.0f * getDarkana(stack) / (float) capacity);
    }

    // Pulsing purple bar: saturation oscillates over time.
    public int m_142159_(ItemStack stack) {
        float pulse = ((float) Math.sin(System.currentTimeMillis() / 50L * 0.2d) + 1.0f) * 0.3f + 0.4f;
        return Mth.m_14169_(0.76f, pulse, 1.0f);
    }

    /** Total darkana storage the player carries. */
    public static int capacityOf(Player player) {
        return DarkanaAccess.capacityOf(player);
    }
}
