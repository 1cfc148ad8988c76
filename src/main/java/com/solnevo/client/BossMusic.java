package com.solnevo.client;

import com.solnevo.boss.BossClientHooks;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.entity.boss.VoidVesselEntity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import vazkii.botania.common.handler.BotaniaSounds;

/**
 * Plays boss music while a Veil of Corruption boss is alive.
 *
 * <p>Uses Botania's {@code gaiaMusic2} for the Void Vessel and {@code gaiaMusic1} for the other
 * bosses. Each track is started once per boss, follows its arena, and stops when the boss dies or
 * is removed.</p>
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class BossMusic {

    /**
     * Weak keys, so a boss that is unloaded can be collected without being removed here. Each boss
     * object gets at most one track for as long as it exists.
     */
    private static final Set<AbstractVeilBoss> PLAYING =
            Collections.newSetFromMap(new WeakHashMap<>());

    private BossMusic() {
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Runs once per tick, on the END phase, and only while a world is loaded.
        if (event.phase != TickEvent.Phase.END || mc.level == null) {
            return;
        }

        for (AbstractVeilBoss boss : BossClientHooks.bosses()) {
            // The add comes last, so a boss is recorded only when its track really starts. A boss
            // in another level is not recorded and can still get music later.
            if (boss.isAlive() && !boss.isRemoved() && boss.level() == mc.level && PLAYING.add(boss)) {
                mc.getSoundManager().play(new Track(boss));
            }
        }
    }

    /** Looping record-channel track placed at the boss arena center, or at the boss without one. */
    private static final class Track extends AbstractTickableSoundInstance {

        private final AbstractVeilBoss boss;

        Track(AbstractVeilBoss boss) {
            super(boss instanceof VoidVesselEntity ? BotaniaSounds.gaiaMusic2 : BotaniaSounds.gaiaMusic1,
                    SoundSource.RECORDS, SoundInstance.createUnseededRandom());
            this.boss = boss;
            this.looping = true;
            // A larger arena gives a louder track: radius 12 gives 1.2, radius 5 gives 0.5.
            this.volume = boss.arenaRadius() / 10.0f;

            place();
        }

        private void place() {
            BlockPos arena = boss.arenaCenter();
            // BlockPos.ZERO means no arena, so the track follows the boss instead. An arena
            // centred at the origin would be treated the same way.
            if (arena.equals(BlockPos.ZERO)) {
                this.x = boss.getX();
                this.y = boss.getY();
                this.z = boss.getZ();
            } else {
                // The +0.5 puts the sound at the middle of the block. Y stays at the block's
                // floor.
                this.x = arena.getX() + 0.5;
                this.y = arena.getY();
                this.z = arena.getZ() + 0.5;
            }
        }

        @Override
        public void tick() {
            // Stopping ends the looping track. While the boss lives, placing it again each tick
            // keeps it on a moving boss.
            if (!boss.isAlive() || boss.isRemoved()) {
                stop();
            } else {
                place();
            }
        }
    }
}
