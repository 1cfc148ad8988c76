package com.solnevo.client.vfx;

/** A short-lived client-only visual. One instance = one event; {@link #tick()} returns false when done. */
public abstract class Vfx {
    protected int age;
    protected int duration = 10;

    /** @return true to keep living after this tick */
    public final boolean tick() {
        // Incremented before onTick, so subclasses see age 1 on the first tick.
        age++;
        onTick();
        // False on the tick where age reaches duration; the default 10 means ten ticks.
        return age < duration;
    }

    protected void onTick() {
    }

    public abstract void render(VfxContext ctx);

    /** 0..1 over the lifetime, partial-tick smoothed. */
    protected float life(float partialTick) {
        // max(1, …) avoids dividing by zero, and min clamps the partial tick past the end. For
        // example, age 9 with partial tick 0.5 over 9 gives 1.
        return Math.min(1f, (age + partialTick) / Math.max(1, duration));
    }

    public void spawn() {
        VfxManager.add(this);
    }
}
