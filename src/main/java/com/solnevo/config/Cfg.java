package com.solnevo.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Safe access to {@link VocConfig} values.
 *
 * <p>Reading a Forge config value before its spec has been loaded throws
 * {@link IllegalStateException}; every read here falls back to the declared
 * default in that case. Values are re-read on each call so a config reload
 * is picked up immediately.
 */
public final class Cfg {

    /**
     * Each read is repeated on every call and nothing is cached, so a value changed by a reload
     * applies on the next call without any restart.
     */
    public static int i(ForgeConfigSpec.IntValue value) {
        try {
            return value.get();
        } catch (IllegalStateException e) {
            // The fallback is the default given to define or defineInRange, so early callers see
            // the same numbers a freshly generated file would hold.
            return value.getDefault();
        }
    }

    public static double d(ForgeConfigSpec.DoubleValue value) {
        try {
            return value.get();
        } catch (IllegalStateException e) {
            return value.getDefault();
        }
    }

    public static boolean b(ForgeConfigSpec.BooleanValue value) {
        try {
            return value.get();
        } catch (IllegalStateException e) {
            return value.getDefault();
        }
    }

    private Cfg() {
    }
}
