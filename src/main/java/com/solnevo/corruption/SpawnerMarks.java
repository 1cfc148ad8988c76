/*
 * Flags a mob as spawner-born when its finalize-spawn event reports the SPAWNER spawn type, by
 * writing TAG as true into the entity's persistent data; fromSpawner reads that same key back
 * later.
 */
package com.solnevo.corruption;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Marks mobs that came out of a spawner. Persisted on the entity so it survives save/reload.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class SpawnerMarks {
    private static final String TAG = "solnevo_spawner";

    private SpawnerMarks() {}

    /**
     * LOW priority makes this handler run after higher-priority handlers of the same spawn event.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getSpawnType() == MobSpawnType.SPAWNER) {
            event.getEntity().getPersistentData().m_128379_(TAG, true);
        }
    }

    public static boolean fromSpawner(Entity e) {
        // Reads the key written in onFinalizeSpawn, so it only reflects entities that passed
        // through that handler.
        return e.getPersistentData().m_128471_(TAG);
    }
}
