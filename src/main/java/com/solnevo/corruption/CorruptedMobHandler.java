/*
 * Turns hostile mobs into corrupted ones in two ways and pays out shards when they are killed.
 * onFinalizeSpawn checks natural spawns against the rifts kept by CorruptionZones, while
 * spawnFromRift builds new mobs beside a rift and corrupts them before adding them to the level. A
 * corrupted mob carries its owning rift's position in persistent data under TAG_RIFT; isCorrupted
 * tests for that entry, and onDrops reads it back to charge that rift's daily shard budget.
 * Clients learn of corruption through CorruptedMobPacket, which is sent when a mob already in the
 * world is corrupted and again whenever a player starts tracking one.
 */
package com.solnevo.corruption;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.network.CorruptedMobPacket;
import com.solnevo.network.VocNetwork;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.VocParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Naturally spawned hostiles inside a {@link CorruptionZones corrupted zone}
 * may become corrupted mobs, and Veil Rifts spawn corrupted mobs near
 * players. Corrupted mobs killed by a player drop Corrupted Mana Shards
 * drawn from their rift's daily budget.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class CorruptedMobHandler {

    /**
     * The mere presence of this key marks a mob as corrupted; onDrops expects its value to be the
     * position compound that corrupt writes.
     */
    public static final String TAG_RIFT = "solnevo_rift";

    /**
     * Chance that a naturally spawned hostile inside a corrupted zone is
     * marked as corrupted. ({@code corruptedMobChance})
     */
    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // spawnFromRift finalizes its own mobs with MobSpawnType.EVENT, so they return here and
        // are corrupted directly by that method instead.
        if (event.getSpawnType() != MobSpawnType.NATURAL) {
            return;
        }
        Mob mob = event.getEntity();
        if (!(mob instanceof Enemy)) {
            return;
        }
        ServerLevel level = event.getLevel().m_6018_();
        CorruptionZones zones = CorruptionZones.get(level);
        // Exits early before riftCovering has to loop over the rift list.
        if (zones.rifts().isEmpty()) {
            return;
        }
        BlockPos rift = zones.riftCovering(mob.m_20183_());
        // Corrupts only when the roll is below corruptedMobChance: with 0.6, a roll of 0.59
        // corrupts and a roll of 0.6 does not.
        if (rift == null
                || level.f_46441_.m_188500_() >= Cfg.d(VocConfig.SERVER.corruptedMobChance)) {
            return;
        }
        corrupt(mob, rift);
    }

    /** Marks a mob as corrupted and syncs it to nearby clients. */
    public static void corrupt(Mob mob, BlockPos rift) {
        // Storing the rift itself rather than a plain flag lets onDrops charge the right rift's
        // budget later.
        mob.getPersistentData().m_128365_(TAG_RIFT, NbtUtils.m_129224_(rift));
        // A permanent Veil Touched effect is the visible signature.
        mob.m_7292_(new MobEffectInstance(ModEffects.VEIL_TOUCHED.get(), -1, 0, false, true));
        mob.m_21153_(mob.m_21233_());
        // A mob that is still being finalized has no trackers yet; it reaches clients later
        // through onStartTracking.
        if (mob.isAddedToWorld()) {
            VocNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> mob),
                    new CorruptedMobPacket(mob.m_19879_()));
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Sends the marker again to each player who starts tracking a corrupted mob, so a client
        // that was not tracking the mob when corrupt ran still receives it.
        if (event.getTarget() instanceof Mob mob && isCorrupted(mob)
                && event.getEntity() instanceof ServerPlayer player) {
            VocNetwork.sendTo(player, new CorruptedMobPacket(mob.m_19879_()));
        }
    }

    /**
     * spawnFromRift picks one entry by random index; if the chosen type does not create a Mob,
     * that call ends without spawning anything.
     */
    private static final EntityType<?>[] RIFT_SPAWNS = {
            EntityType.f_20501_,
            EntityType.f_20524_,
            EntityType.f_20479_,
            EntityType.f_20458_,
            EntityType.f_20481_
    };

    /**
     * Spawns an already corrupted mob from a Veil Rift at a clear spot near
     * it, if a player is within 32 blocks and fewer than
     * {@code riftMaxMobs} corrupted mobs are around.
     */
    public static void spawnFromRift(ServerLevel level, BlockPos rift) {
        // The cheap guards run first: a cap of 0, the player-distance test, and peaceful
        // difficulty. The entity count comes only after them.
        int max = Cfg.i(VocConfig.SERVER.riftMaxMobs);
        if (max <= 0 || level.m_45924_(rift.m_123341_() + 0.5, rift.m_123342_(), rift.m_123343_() + 0.5, 32.0, false) == null) {
            return;
        }
        if (level.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }
        AABB around = new AABB(rift).m_82400_(16.0);
        // Only mobs that pass isCorrupted count toward max, so ordinary hostiles near the rift
        // never block spawning.
        if (level.m_6443_(Mob.class, around, CorruptedMobHandler::isCorrupted).size() >= max) {
            return;
        }
        // A clear 2-high spot within a few blocks of the rift.
        for (int attempt = 0; attempt < 8; attempt++) {
            // angle covers a full turn, and distance is 3 plus four times a second draw; draws of
            // 0.25 and 0.5 give angle π/2 and distance 5, so the offset is round(0)=0 on x and
            // round(5)=5 on z.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double distance = 3 + level.f_46441_.m_188500_() * 4;
            BlockPos column = rift.m_7918_((int) Math.round(Math.cos(angle) * distance), 0,
                    (int) Math.round(Math.sin(angle) * distance));
            BlockPos spot = null;
            // Scans from 3 above the rift's height down to 4 below and keeps the first height,
            // which is also the highest, where all three block checks pass.
            for (int dy = 3; dy >= -4; dy--) {
                BlockPos pos = column.m_6630_(dy);
                if (level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                        && level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                        && level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()) {
                    spot = pos;
                    break;
                }
            }
            // A column with no fitting height uses up one of the 8 attempts; if all 8 miss,
            // nothing spawns.
            if (spot == null) {
                continue;
            }
            EntityType<?> type = RIFT_SPAWNS[level.f_46441_.m_188503_(RIFT_SPAWNS.length)];
            if (type.m_20615_(level) instanceof Mob mob) {
                mob.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360F, 0);
                // The Forge finalize event still fires, but onFinalizeSpawn ignores the EVENT
                // type. corrupt runs before the mob is added on the next lines, so its tag and
                // effect are already in place when it enters the level.
                ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(spot),
                        MobSpawnType.EVENT, null, null);
                corrupt(mob, rift);
                level.m_47205_(mob);
                VocParticles.sendBurst(level, mob.m_20182_().m_82520_(0, 1, 0),
                        0x9A3BFF, 0.25f, 24, 0.4, 0.08);
                level.m_5594_(null, spot, ModSounds.RIFT_AMBIENT.get(),
                        SoundSource.HOSTILE, 1f, 0.6f);
                return;
            }
            // A type that yields no Mob ends the call here rather than moving on to another
            // attempt.
            return;
        }
    }

    public static boolean isCorrupted(Mob mob) {
        return mob.getPersistentData().m_128441_(TAG_RIFT);
    }

    /**
     * Corrupted mobs killed by a real player drop Corrupted Mana Shards,
     * limited by their rift's daily shard budget.
     */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !isCorrupted(mob)) {
            return;
        }
        // Only kills whose source resolves to a Player count, and FakePlayer kills are excluded.
        if (!(event.getSource().m_7639_() instanceof Player player) || player instanceof FakePlayer) {
            return;
        }
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        BlockPos rift = NbtUtils.m_129239_(mob.getPersistentData().m_128469_(TAG_RIFT));
        CorruptionZones zones = CorruptionZones.get(level);
        // If the stored rift has since been removed, the mob drops no shards.
        if (!zones.rifts().contains(rift)) {
            return;
        }
        // A looting level L adds a random 0 to L, so Looting III asks for 1 to 4 shards and no
        // looting asks for exactly 1.
        int wanted = 1 + (event.getLootingLevel() > 0 ? level.f_46441_.m_188503_(event.getLootingLevel() + 1) : 0);
        // The day index is m_46468_() divided by 24,000, and the budget resets when that quotient
        // changes; consume may grant fewer shards than wanted near the cap.
        int count = zones.consume(rift, level.m_46468_() / 24_000L, wanted);
        if (count <= 0) {
            return;
        }
        ItemEntity drop = new ItemEntity(
                level, mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(),
                new ItemStack(ModItems.CORRUPTED_MANA_SHARD.get(), count));
        drop.m_32060_();
        event.getDrops().add(drop);
    }

    private CorruptedMobHandler() {
    }
}
