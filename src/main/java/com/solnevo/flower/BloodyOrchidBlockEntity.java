/*
 * Drains a random living entity near the flower and turns the health it actually lost into mana,
 * on the server only. Each server tick counts a cooldown down. When the cooldown runs out, it is
 * refilled from config and, unless redstone or a full buffer stops it, pickVictim filters the box
 * through isValidVictim. A successful hit queues block event 2, which m_7531_ turns into drain
 * particles on clients.
 */
package com.solnevo.flower;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.corruption.SpawnerMarks;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModDamageTypes;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.VocParticles;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;
import vazkii.botania.api.block_entity.RadiusDescriptor;

/**
 * Bloody Orchid — drains health from one random living entity in range at a time and turns the health it took into
 * mana. Mobs that are neither monsters nor players give less.
 */
public class BloodyOrchidBlockEntity extends GeneratingFlowerBlockEntity {

    /**
     * Inflating the flower's one-block box by 2 on every side gives a 5x5x5 search cube; getRadius
     * shows the same square.
     */
    public static final int RANGE = 2;
    private static final int MAX_MANA = 4000;
    private static final float DRAIN = 2f;
    /**
     * Multiplier for victims that are neither Enemy nor Player, just under half the full rate.
     */
    private static final double PASSIVE_RATIO = 0.4857142857142857;
    private static final int COLOR = 0x9E1030;

    /**
     * Server ticks left before the next drain attempt; refilled on every attempt, so idle attempts
     * are also spaced by the configured interval.
     */
    private int cooldown;
    private boolean charging;

    public BloodyOrchidBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BLOODY_ORCHID.get(), pos, state);
    }

    /** True while the flower has a victim to drain. */
    public boolean isCharging() {
        return charging;
    }

    @Override
    public void tickFlower() {
        super.tickFlower();

        if (f_58857_.f_46443_) {
            VocParticles.orchidAmbient(this);
            return;
        }

        if (cooldown > 0) {
            cooldown--;
            return;
        }
        cooldown = Cfg.i(VocConfig.SERVER.bloodyOrchidInterval);

        // idle under a redstone signal and while there is no room to store more mana
        boolean active = !f_58857_.m_276867_(m_58899_()) && getMana() < getMaxMana();
        LivingEntity victim = active ? pickVictim() : null;
        // Syncs only when the flag flips, so a steady drain or a steady idle does not send an
        // update on each attempt.
        if (charging != (victim != null)) {
            charging = victim != null;
            sync();
        }
        if (victim == null) {
            return;
        }

        // Health is read before the hit because the mana paid comes from the health actually lost,
        // not the damage asked for.
        float before = victim.m_21223_();
        if (!victim.m_6469_(ModDamageTypes.source(f_58857_, ModDamageTypes.BLOOD_DRAIN, null), DRAIN)) {
            return; // resisted — no mana
        }
        // Negative health after the hit counts as zero, so a victim at 1.5 health gives drained
        // 1.5; any damage reduction can also leave it below 2.
        float drained = Math.max(0, before - Math.max(0, victim.m_21223_()));
        if (drained <= 0) {
            return;
        }

        double perHealth = Cfg.d(VocConfig.SERVER.bloodyOrchidManaPerHealth);
        // Example: with 100 mana per health from config and 2 health drained, a monster or player
        // gives 200, while a passive mob gives round(97.14) = 97.
        if (!(victim instanceof Enemy) && !(victim instanceof Player)) {
            perHealth *= PASSIVE_RATIO;
        }
        addMana((int) Math.round(drained * perHealth));
        sync();

        // Event id 2 carries the victim's entity id so clients can aim the drain particles at it.
        f_58857_.m_7696_(m_58899_(), m_58900_().m_60734_(), 2, victim.m_19879_());
        f_58857_.m_5594_(null, m_58899_(), ModSounds.ORCHID_DRAIN.get(), SoundSource.BLOCKS,
                0.5f, 0.7f + f_58857_.f_46441_.m_188501_() * 0.3f);
    }

    @Nullable
    private LivingEntity pickVictim() {
        BlockPos p = getEffectivePos();
        List<LivingEntity> list = f_58857_.m_6443_(LivingEntity.class,
                new AABB(p).m_82400_(RANGE), this::isValidVictim);
        if (list.isEmpty()) {
            return null;
        }
        // random pick among everyone in range
        return list.get(f_58857_.f_46441_.m_188503_(list.size()));
    }

    private boolean isValidVictim(LivingEntity e) {
        if (!e.m_6084_() || e.m_20147_() || e instanceof ArmorStand) {
            return false;
        }
        if (e instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        // mobs from spawners are never drained
        return !SpawnerMarks.fromSpawner(e);
    }

    @Override
    public boolean m_7531_(int id, int param) {
        // Id 2 is the drain event queued by tickFlower; it counts as handled on both sides, but
        // only clients draw particles.
        if (id == 2) {
            if (f_58857_.f_46443_) {
                VocParticles.orchidDrain(this, f_58857_.m_6815_(param));
            }
            return true;
        }
        return super.m_7531_(id, param);
    }

    @Override
    public boolean isOvergrowthAffected() {
        return false;
    }

    @Override
    public int getMaxMana() {
        return MAX_MANA;
    }

    @Override
    public int getColor() {
        return COLOR;
    }

    @Nullable
    @Override
    public RadiusDescriptor getRadius() {
        return RadiusDescriptor.Rectangle.square(getEffectivePos(), RANGE);
    }

    @Override
    public void writeToPacketNBT(CompoundTag cmp) {
        super.writeToPacketNBT(cmp);
        cmp.m_128379_("charging", charging);
        cmp.m_128405_("cooldown", cooldown);
    }

    @Override
    public void readFromPacketNBT(CompoundTag cmp) {
        super.readFromPacketNBT(cmp);
        charging = cmp.m_128471_("charging");
        cooldown = cmp.m_128451_("cooldown");
    }
}
