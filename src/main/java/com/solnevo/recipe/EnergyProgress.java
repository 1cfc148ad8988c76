package com.solnevo.recipe;

import com.solnevo.mana.ManaKind;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The resumable-craft state for an {@link EnergyRecipe}: which recipe is running
 * and how far along it is.
 * <p>
 * Each tick, mana and darkana are drawn <em>proportionally</em> toward the
 * elapsed target: by tick {@code n} of {@code T}, no more than
 * {@code ceil(cost * n / T)} of each cost has been {@link Source#take taken}.
 * A shortfall stalls progress until the source can pay again.
 * <p>
 * Saved and loaded through {@link #save} and {@link #load}.
 */
public final class EnergyProgress
{
    /** Where a recipe's mana is drawn from: returns how much of the requested amount was taken. */
    @FunctionalInterface
    public interface Source
    {
        int take(ManaKind kind, int amount);
    }

    @Nullable
    private ResourceLocation recipe;
    private int ticks;
    private long paidMana;
    private long paidDarkana;
    /** True when the last tick could not pay its mana or darkana target. */
    private boolean starved;

    public boolean isRunning()
    {
        return recipe != null;
    }

    @Nullable
    public ResourceLocation recipe()
    {
        return recipe;
    }

    public int ticks()
    {
        return ticks;
    }

    public boolean isStarved()
    {
        return starved;
    }

    /** Begins {@code r} fresh. Clears any previous run's mana payment. */
    public void start(EnergyRecipe r)
    {
        // Only the id is kept. tick trusts its caller to pass the recipe this id names and never
        // checks it.
        recipe = r.m_6423_();
        ticks = 0;
        paidMana = 0;
        paidDarkana = 0;
        starved = false;
    }

    /** Abandons the current run. */
    public void reset()
    {
        recipe = null;
        ticks = 0;
        paidMana = 0;
        paidDarkana = 0;
        starved = false;
    }

    /**
     * Advances one tick on a running recipe at its plain cost. Returns {@code true}
     * once the time has elapsed and both costs are fully paid.
     */
    public boolean tick(EnergyRecipe r, Source source)
    {
        return tick(r, source, 1.0, 1.0);
    }

    /**
     * Advances one tick with the mana and darkana costs scaled by {@code manaFactor}
     * and {@code darkanaFactor}. Returns {@code true} once the time has elapsed and
     * both scaled costs are fully paid.
     */
    public boolean tick(EnergyRecipe r, Source source, double manaFactor, double darkanaFactor)
    {
        final int time = r.time();
        // Scaled totals round to the nearest whole: mana 5 at factor 0.5 gives 2.5, which costs 3.
        final long totalMana = Math.round(r.mana() * manaFactor);
        final long totalDarkana = Math.round(r.darkana() * darkanaFactor);
        // Never pay more than ceil(cost * n / T) by the n-th tick.
        final long targetMana = (long) Math.ceil((double) totalMana * Math.min(time, ticks + 1) / time);
        final long targetDarkana = (long) Math.ceil((double) totalDarkana * Math.min(time, ticks + 1) / time);
        if (paidMana < targetMana)
        {
            // The gap is a long but take accepts an int, hence the clamp. Whatever the source does
            // not hand over is asked for again next tick.
            paidMana += source.take(ManaKind.MANA, (int) Math.min(Integer.MAX_VALUE, targetMana - paidMana));
        }
        if (paidDarkana < targetDarkana)
        {
            paidDarkana += source.take(ManaKind.DARKANA, (int) Math.min(Integer.MAX_VALUE, targetDarkana - paidDarkana));
        }
        starved = paidMana < targetMana || paidDarkana < targetDarkana;
        // A starved tick does not advance, so the next call asks for the same target again. ticks
        // never passes time.
        if (!starved && ticks < time) ticks++;
        // Done only once both full totals are paid, which may be several ticks after time has
        // elapsed.
        return ticks >= time && paidMana >= totalMana && paidDarkana >= totalDarkana;
    }

    /** Progress through the run, 0..1, for a UI bar. */
    public float fraction(EnergyRecipe r)
    {
        // The max(1, ...) avoids dividing by a time of 0.
        return Math.min(1f, (float) ticks / Math.max(1, r.time()));
    }

    public CompoundTag save()
    {
        CompoundTag tag = new CompoundTag();
        // The key is written only while running. load uses its presence to tell a running craft
        // from an idle one.
        if (recipe != null) tag.m_128359_("recipe", recipe.toString());
        tag.m_128405_("ticks", ticks);
        tag.m_128356_("paidMana", paidMana);
        tag.m_128356_("paidDarkana", paidDarkana);
        tag.m_128379_("starved", starved);
        return tag;
    }

    public void load(CompoundTag tag)
    {
        recipe = tag.m_128441_("recipe") ? ResourceLocation.m_135820_(tag.m_128461_("recipe")) : null;
        ticks = tag.m_128451_("ticks");
        paidMana = tag.m_128454_("paidMana");
        paidDarkana = tag.m_128454_("paidDarkana");
        starved = tag.m_128471_("starved");
    }
}
