package com.solnevo.boss;

import com.solnevo.entity.boss.AbstractVeilBoss;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Client-side set of tracked bosses, held weakly so unloaded bosses drop out. */
public final class BossClientHooks {

    /**
     * Weak keys let a boss drop out once nothing else references it. The set isn't synchronized.
     */
    private static final Set<AbstractVeilBoss> BOSSES =
            Collections.newSetFromMap(new WeakHashMap<>());

    public static void track(AbstractVeilBoss boss) {
        BOSSES.add(boss);
    }

    public static Set<AbstractVeilBoss> bosses() {
        // Returns the live set, not a copy.
        return BOSSES;
    }

    private BossClientHooks() {
    }
}
