package com.solnevo.entity.boss;

/** Animation indices for the boss's current action. */
public final class BossAnims {
    private BossAnims() {}

    /**
     * The switch in name() needs every value to be distinct; NONE has no name.
     */
    public static final int NONE   = 0;
    public static final int SLASH  = 1;
    public static final int DASH   = 2;
    public static final int CAST   = 3;
    public static final int SLAM   = 4;
    public static final int SUMMON = 5;
    public static final int SHIELD = 6;
    public static final int STUNNED = 7;
    public static final int DEATH  = 8;
    public static final int AWAKEN = 9;

    /** Animation name for the given index, or null for NONE and unknown indices. */
    public static String name(int idx) {
        // NONE and any unknown index return null, so callers must handle a missing name.
        return switch (idx) {
            case SLASH   -> "slash";
            case DASH    -> "dash";
            case CAST    -> "cast";
            case SLAM    -> "slam";
            case SUMMON  -> "summon";
            case SHIELD  -> "shield";
            case STUNNED -> "stunned";
            case DEATH   -> "death";
            case AWAKEN  -> "awaken";
            default -> null;
        };
    }
}
