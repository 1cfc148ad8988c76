package com.solnevo.vfx;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.entity.projectile.DarkanaBurstEntity;
import com.solnevo.flower.BloodyOrchidBlockEntity;
import com.solnevo.flower.EntropyBloomBlockEntity;
import com.solnevo.flower.WitherLotusBlockEntity;
import com.solnevo.mana.CorruptedSpreaderBlockEntity;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.SpreaderTier;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;
import com.solnevo.mana.convergence.ConvergenceStructure;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;
import vazkii.botania.client.fx.SparkleParticleData;
import vazkii.botania.client.fx.WispParticleData;

/**
 * Particle palette and the small particle recipes shared across the mod. Client-side emitters are
 * density-gated through {@link #roll}.
 *
 * <p>Colours are 24-bit RGB ints throughout, matching {@link GlowParticleOptions}.</p>
 */
public final class VocParticles {

    // ---- mana palette -------------------------------------------------------------------------------------
    /** Violet — the core darkana energy. */
    public static final int DARKANA = 0x9A3BFF;
    /** Deep purple — darkana deep / contained. */
    public static final int DARKANA_DEEP = 0x4B0F86;
    /** Blackish indigo — the "void" base motes. */
    public static final int VOID = 0x14051F;
    /** Blue — mana held by a Spreader. */
    public static final int MANA = 0x2FD8FF;
    /** Blood crimson — the Bloody Orchid's feed. */
    public static final int BLOOD = 0xB0102A;
    /** Sickly green — the Entropy Bloom. */
    public static final int SICK_GREEN = 0x7CFF7A;
    /** Heat red — overheat. */
    public static final int HEAT = 0xFF5A2A;

    /** {@link DarkanaBurstEntity}'s trail colours: violet for darkana, green for mana. */
    public static final int BURST_DARKANA = 0x9A3BFF;
    /**
     * Same value as DARKANA but kept separate, so retinting the burst trail does not recolour the
     * rest of the mod.
     */
    public static final int BURST_MANA = 0x20FF20;

    /**
     * Read on each call, so a config change applies to the next emitter without a restart.
     */
    public static float density() {
        return (float) Cfg.d(VocConfig.CLIENT.particleDensity);
    }

    /** Density gate: returns true with probability scaled by the client config. */
    private static boolean roll(RandomSource r, float chance) {
        // The chance is multiplied, not clamped: chance 0.06 at density 0.5 becomes 0.03, and
        // density 2 doubles it.
        return r.m_188501_() < chance * density();
    }

    // ---- bursts / trails ---------------------------------------------------------------------------------------

    /** The colour a burst paints its trail: mana reads green, everything else violet. */
    public static int burstColor(ManaKind kind) {
        return kind == ManaKind.MANA ? BURST_MANA : BURST_DARKANA;
    }

    /** A burst's trail between two points, slightly larger when the burst is unleashed. */
    public static void burstTrail(DarkanaBurstEntity burst, Vec3 from, Vec3 to) {
        // An unleashed burst's wisps are 15% larger; the colour still comes from the held kind.
        botaniaTrail(burst, from, to, burstColor(burst.kind()), burst.isUnleashed() ? 1.15f : 1.0f);
    }

    // ---- the Botania weapon look --------------------------------------------------------------------------------

    /**
     * Lay a wisp trail along a flight path: a wisp per 0.095-block step walking from {@code to} back toward
     * {@code from}, the hue lifted a little for near-black colours, each wisp drifting slightly against the
     * entity's motion. A smaller wisp with a random drift closes the trail.
     */
    public static void botaniaTrail(Entity projectile, Vec3 from, Vec3 to, int color, float baseSize) {
        Level level = projectile.m_9236_();
        // Channels scaled to 0..1: DARKANA 0x9A3BFF gives r≈0.604, g≈0.231, b=1.0. VOID 0x14051F
        // gives a luminance of about 0.039, so it counts as dark.
        float r = (color >> 16 & 0xFF) / 255f;
        float g = (color >> 8 & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        // Luminance test: very dark colours get a random lift so they stay visible.
        boolean dark = (0.2126 * r + 0.7152 * g + 0.0722 * b) < 0.1;

        Vec3 step = from.m_82546_(to);
        double dist = step.m_82553_();
        // A zero-length path would divide by zero here; the zero step keeps every wisp at the
        // start point.
        Vec3 stepVec = dist < 1.0E-6 ? Vec3.f_82478_ : step.m_82490_(0.095 / dist);
        Vec3 vel = projectile.m_20184_();
        // One size offset seeded from the entity's UUID, so the whole trail keeps the same size.
        float baseMot = (float) Math.sin(new Random(projectile.m_20148_().getMostSignificantBits()).nextInt(9001)) * 0.4f;

        // The walk starts at 'to' and steps toward 'from'. With a zero step the first pass already
        // reaches dist, so exactly one wisp is drawn.
        Vec3 pos = to;
        // Runs at least once and stops only after passing dist. A 1.0-block path gives 11 wisps
        // (10 × 0.095 = 0.95 is still short), and the end wisp lands about 0.045 past 'from'.
        for (double walked = 0.0; ; ) {
            float hr = r, hg = g, hb = b;
            if (dark) {
                hr += level.f_46441_.m_188501_() * 0.125f;
                hg += level.f_46441_.m_188501_() * 0.125f;
                hb += level.f_46441_.m_188501_() * 0.125f;
            }
            // The UUID offset lies in -0.4..0.4 and the jitter in ±0.0325, so baseSize 1.0 gives
            // sizes of about 0.57..1.43 before the 0.2 factor.
            float size = baseSize + (level.f_46441_.m_188501_() - 0.5f) * 0.065f + baseMot;
            // Each wisp drifts against the entity's motion at 1% of its speed, so the trail lags
            // behind the projectile.
            level.m_7106_(WispParticleData.wisp(0.2f * size, hr, hg, hb, true),
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    -vel.f_82479_ * 0.01,
                    -vel.f_82480_ * 0.01,
                    -vel.f_82481_ * 0.01);
            // The position advances after emitting, so the first wisp sits exactly on 'to'.
            pos = pos.m_82549_(stepVec);
            walked += 0.095;
            if (walked >= dist) break;
        }

        // The end wisp: same colour, half the trail's wisp size, drifting randomly.
        level.m_7106_(WispParticleData.wisp(0.1f * baseSize, r, g, b, true),
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                (level.f_46441_.m_188501_() - 0.5f) * 0.06,
                (level.f_46441_.m_188501_() - 0.5f) * 0.06,
                (level.f_46441_.m_188501_() - 0.5f) * 0.06);
    }

    /** An impact puff: four wisps and one sparkle. */
    public static void botaniaPuff(Level level, Vec3 at, int color, float size) {
        float r = (color >> 16 & 0xFF) / 255f;
        float g = (color >> 8 & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        // Four wisps with ±0.02 random drift on each axis, all from the same point.
        for (int i = 0; i < 4; i++) {
            level.m_7106_(WispParticleData.wisp(0.15f * size, r, g, b),
                    at.f_82479_, at.f_82480_, at.f_82481_,
                    (level.f_46441_.m_188501_() - 0.5f) * 0.04,
                    (level.f_46441_.m_188501_() - 0.5f) * 0.04,
                    (level.f_46441_.m_188501_() - 0.5f) * 0.04);
        }
        // One sparkle at rest marks the centre of the puff.
        level.m_7106_(SparkleParticleData.sparkle(4f, r, g, b, 2),
                at.f_82479_, at.f_82480_, at.f_82481_, 0, 0, 0);
    }

    /** Burst impact — a small grey puff, sent only for bursts that were not delivered. */
    public static void sendBurstImpact(Level level, Vec3 at, ManaKind kind, boolean delivered) {
        // Only a server level broadcasts. A delivered burst sends nothing, and neither does a call
        // on the client.
        if (!(level instanceof ServerLevel sl) || delivered) return;
        // Three grey glows scattered within 0.1 blocks on each axis, speed 0.01.
        sl.m_8767_(GlowParticleOptions.glow(0x777777, 0.12f, 12), at.f_82479_, at.f_82480_, at.f_82481_,
                3, 0.1, 0.1, 0.1, 0.01);
    }

    // ---- spreader -----------------------------------------------------------------------------------------------

    /**
     * The Spreader's ambient particles: core motes coloured by the held kind, a mote at the aura orb, and
     * heat particles by heat stage. Busier for a while after the spreader last fired.
     */
    public static void spreaderAmbient(CorruptedSpreaderBlockEntity s) {
        Level level = s.m_58904_();
        BlockPos pos = s.m_58899_();
        RandomSource r = level.f_46441_;

        // "Recently" means within 20 ticks of the spreader's last client-side fire time.
        boolean firingRecently = level.m_46467_() - s.lastFireClient < 20;
        // Core mote chance: 0.5 just after firing, 0.06 at rest. An Unleashed spreader raises
        // these to 0.75 and 0.09.
        float rate = firingRecently ? 0.5f : 0.06f;
        if (s.tier() == SpreaderTier.UNLEASHED) rate *= 1.5f;

        // The orb mote has its own rate, and the tier boost does not apply to it.
        float fieldRate = firingRecently ? 0.35f : 0.1f;

        // Core: motes around the block, coloured by the contained kind.
        if (roll(r, rate)) {
            int color = s.kind() == ManaKind.MANA ? MANA : DARKANA;
            // A point on a 0.45-block circle around the block's centre, 0.3..0.7 above its base,
            // drifting inward at 0.01 per tick.
            double ang = r.m_188500_() * Math.PI * 2;
            double rad = 0.45;
            level.m_7106_(GlowParticleOptions.glow(color, 0.07f + r.m_188501_() * 0.05f, 24),
                    pos.m_123341_() + 0.5 + Math.cos(ang) * rad,
                    pos.m_123342_() + 0.3 + r.m_188500_() * 0.4,
                    pos.m_123343_() + 0.5 + Math.sin(ang) * rad,
                    -Math.cos(ang) * 0.01, 0.01, -Math.sin(ang) * 0.01);
        }
        if (roll(r, fieldRate)) {
            // The orb offset is relative to the block's corner and moves with world time, so the
            // mote follows the orbiting orb.
            Vec3 p = SpreaderAura.orb(s.tier(), level.m_46467_());
            // An Unleashed spreader holding mana tints its orb light blue.
            int color = s.tier() == SpreaderTier.UNLEASHED && s.kind() == ManaKind.MANA ? 0x7EC8FF : VOID;
            level.m_7106_(GlowParticleOptions.mote(color, 0.12f + r.m_188501_() * 0.06f, 22, -0.002f),
                    pos.m_123341_() + p.f_82479_, pos.m_123342_() + p.f_82480_, pos.m_123343_() + p.f_82481_,
                    0, -0.004, 0);
        }

        // Heat ladder on top of the block, gated by stage.
        int stage = s.heatStage();
        // Stage 1 sparks at 0.2, stage 2 at 0.6. Stage 0 or any stage above 3 gives no heat
        // particles. Stage 3 gets smoke instead of sparks.
        if (stage >= 1 && stage <= 2 && roll(r, stage == 2 ? 0.6f : 0.2f)) {
            level.m_7106_(GlowParticleOptions.glow(HEAT, 0.10f, 16, -0.01f),
                    pos.m_123341_() + 0.2 + r.m_188500_() * 0.6,
                    pos.m_123342_() + 0.8,
                    pos.m_123343_() + 0.2 + r.m_188500_() * 0.6,
                    0, 0.03, 0);
        }
        // Smoke only at stage 3; it does not stack with the sparks above.
        if (stage == 3 && roll(r, 0.3f)) {
            // Grey smoke rising from the block.
            level.m_7106_(GlowParticleOptions.mote(0x22_22_22, 0.25f, 40, -0.004f),
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5,
                    (r.m_188500_() - 0.5) * 0.02, 0.02, (r.m_188500_() - 0.5) * 0.02);
        }
    }

    /** Overheat warning burst, larger when critical. */
    public static void sendOverheat(ServerLevel level, BlockPos pos, boolean critical) {
        // Critical: 10 larger sparks (0.16). Otherwise 4 sparks at 0.10. Both rise from 0.8 above
        // the block.
        level.m_8767_(GlowParticleOptions.glow(HEAT, critical ? 0.16f : 0.10f, 20, -0.01f),
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5,
                critical ? 10 : 4, 0.3, 0.2, 0.3, 0.02);
    }

    /** Overload burst: big, dark, angry. */
    public static void sendOverload(ServerLevel level, BlockPos pos) {
        // 40 heat glows spread 1.5 blocks, followed by 30 void motes spread 1.2 blocks.
        level.m_8767_(GlowParticleOptions.glow(HEAT, 0.35f, 24), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5, 40, 1.5, 1.5, 1.5, 0.15);
        level.m_8767_(GlowParticleOptions.mote(VOID, 0.5f, 50, -0.003f), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5, 30, 1.2, 1.2, 1.2, 0.05);
    }

    // ---- rift + guide ---------------------------------------------------------------------------------------------

    /** Idle rift aura: void motes drawn inward, violet cinders lifting off the center. */
    public static void riftAmbient(Level level, BlockPos pos, float vigor) {
        RandomSource r = level.f_46441_;
        // Vigor 0 still gives a 0.05 chance of inward motes, and vigor 1 gives 0.15. Cinders need
        // a vigor above 0.
        if (roll(r, 0.05f + 0.10f * vigor)) {
            double ang = r.m_188500_() * Math.PI * 2;
            // Radius 1.0..1.6. The inward speed is 3% of the radius per tick, so without drag a
            // mote covers about 90% of the way over its 30-tick life.
            double rad = 1.0 + r.m_188500_() * 0.6;
            Vec3 o = Vec3.m_82512_(pos).m_82520_(0, 0.2, 0);
            // Starts on a ring around the rift and moves toward its center.
            level.m_7106_(GlowParticleOptions.mote(VOID, 0.18f, 30, 0f),
                    o.f_82479_ + Math.cos(ang) * rad,
                    o.f_82480_ + r.m_188500_() * 0.6 - 0.2,
                    o.f_82481_ + Math.sin(ang) * rad,
                    -Math.cos(ang) * rad * 0.03, 0, -Math.sin(ang) * rad * 0.03);
        }
        if (roll(r, 0.15f * vigor)) {
            level.m_7106_(GlowParticleOptions.glow(DARKANA, 0.12f, 30),
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5,
                    (r.m_188500_() - 0.5) * 0.05, r.m_188500_() * 0.04, (r.m_188500_() - 0.5) * 0.05);
        }
    }

    /** Guide trail from the player toward a target: a line of dotted glow, up to 12 blocks (server -> player). */
    public static void sendGuideTrail(ServerLevel level, ServerPlayer player, Vec3 target) {
        Vec3 eye = player.m_146892_();
        Vec3 dir = target.m_82546_(eye);
        // Capped at 12 blocks. The first dot is 1 block out, so a target within 1 block gets no
        // trail.
        double len = Math.min(12.0, dir.m_82553_());
        dir = dir.m_82541_();
        // Dots every 0.6 blocks: a 12-block trail has 19 dots. Each dot sits 0.3 below the eye
        // line.
        for (double t = 1.0; t < len; t += 0.6) {
            Vec3 p = eye.m_82549_(dir.m_82490_(t));
            // sendParticles with force=true and targeting only this player: a personal trail.
            level.m_8624_(player, GlowParticleOptions.glow(DARKANA, 0.10f, 40), true, p.f_82479_, p.f_82480_ - 0.3, p.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    // ---- mana flowers ----------------------------------------------------------------------------------------

    /** Wither Lotus ambient: void motes rising from the flower. */
    public static void lotusAmbient(WitherLotusBlockEntity lotus) {
        Level level = lotus.m_58904_();
        // Density-gated; at most one mote per call.
        if (!roll(level.f_46441_, 0.4f)) return;
        BlockPos p = lotus.getEffectivePos();
        level.m_7106_(GlowParticleOptions.mote(VOID, 0.12f, 30, -0.002f),
                p.m_123341_() + 0.3 + level.f_46441_.m_188500_() * 0.4,
                p.m_123342_() + 0.6,
                p.m_123343_() + 0.3 + level.f_46441_.m_188500_() * 0.4,
                0, 0.012, 0);
    }

    /** Wither Lotus drain visual: motes drawn from nearby generating flowers into the lotus. */
    public static void lotusDrain(WitherLotusBlockEntity lotus) {
        Level level = lotus.m_58904_();
        BlockPos c = lotus.getEffectivePos();
        Vec3 mouth = Vec3.m_82512_(c);
        // 7x3x7 box around the lotus.
        int r = 3;
        // 7×3×7 = 147 positions around the lotus, including its own.
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-r, -1, -r), c.m_7918_(r, 1, r))) {
            // The lotus's own position is skipped, so it never feeds itself.
            if (p.equals(c)) continue;
            if (level.m_7702_(p) instanceof GeneratingFlowerBlockEntity && roll(level.f_46441_, 0.8f)) {
                Vec3 from = Vec3.m_82512_(p);
                // Each tick the mote moves 5% of the flower-to-lotus offset, so it arrives after
                // 20 ticks, matching its lifetime.
                Vec3 dir = mouth.m_82546_(from).m_82490_(0.05);
                level.m_7106_(GlowParticleOptions.glow(DARKANA_DEEP, 0.12f, 20),
                        from.f_82479_, from.f_82480_, from.f_82481_, dir.f_82479_, dir.f_82480_, dir.f_82481_);
            }
        }
    }

    /**
     * Bloody Orchid ambient: blood motes, more frequent and larger as the flower fills, plus a glow every
     * 10 ticks while it is charging.
     */
    public static void orchidAmbient(BloodyOrchidBlockEntity orchid) {
        Level level = orchid.m_58904_();
        // Float division: a max mana of zero yields NaN or infinity instead of throwing.
        float fill = (float) orchid.getMana() / orchid.getMaxMana();
        // Chance is 0.03 when empty and 0.15 when full. Mote size is 0.08 when empty and 0.14 when
        // full.
        if (roll(level.f_46441_, 0.03f + fill * 0.12f)) {
            BlockPos p = orchid.getEffectivePos();
            level.m_7106_(GlowParticleOptions.mote(BLOOD, 0.08f + fill * 0.06f, 30, 0.004f),
                    p.m_123341_() + 0.4 + level.f_46441_.m_188500_() * 0.2,
                    p.m_123342_() + 0.7,
                    p.m_123343_() + 0.4 + level.f_46441_.m_188500_() * 0.2,
                    0, 0, 0);
        }
        // Tied to world time and not density-gated, so it appears at any particle setting.
        if (orchid.isCharging() && level.m_46467_() % 10 == 0) {
            BlockPos p = orchid.getEffectivePos();
            level.m_7106_(GlowParticleOptions.glow(BLOOD, 0.2f, 12),
                    p.m_123341_() + 0.5, p.m_123342_() + 0.75, p.m_123343_() + 0.5, 0, 0, 0);
        }
    }

    /** Bloody Orchid drain: motes streaming from the victim back to the flower. */
    public static void orchidDrain(BloodyOrchidBlockEntity orchid, @Nullable Entity victim) {
        if (victim == null) return;
        Level level = orchid.m_58904_();
        Vec3 to = Vec3.m_82512_(orchid.getEffectivePos());
        Vec3 from = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.6, 0);
        // Density-scaled count, at least two.
        int n = Math.max(2, Math.round(10 * density()));
        for (int i = 0; i < n; i++) {
            Vec3 p = from.m_82520_((level.f_46441_.m_188500_() - 0.5) * 0.5, (level.f_46441_.m_188500_() - 0.5) * 0.5, (level.f_46441_.m_188500_() - 0.5) * 0.5);
            // Covers the distance to the flower over the mote's 14-tick lifetime.
            Vec3 dir = to.m_82546_(p).m_82490_(1.0 / 14.0);
            level.m_7106_(GlowParticleOptions.glow(BLOOD, 0.10f, 14),
                    p.f_82479_, p.f_82480_, p.f_82481_, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        }
    }

    /** Entropy Bloom active: a violet and a green mote on opposite sides of a circle turning with world time. */
    public static void bloomActive(EntropyBloomBlockEntity bloom) {
        Level level = bloom.m_58904_();
        BlockPos c = bloom.getEffectivePos();
        if (!roll(level.f_46441_, 0.5f)) return;
        // 0.2 radians per tick: one full turn takes about 31 ticks. Both motes share one roll, so
        // they always appear as a pair.
        double ang = (level.m_46467_() * 0.2) % (Math.PI * 2);
        level.m_7106_(GlowParticleOptions.glow(0x7A4DFF, 0.08f, 20),
                c.m_123341_() + 0.5 + Math.cos(ang) * 1.2, c.m_123342_() + 0.3, c.m_123343_() + 0.5 + Math.sin(ang) * 1.2, 0, 0.02, 0);
        level.m_7106_(GlowParticleOptions.glow(SICK_GREEN, 0.06f, 20),
                c.m_123341_() + 0.5 - Math.cos(ang) * 1.2, c.m_123342_() + 0.3, c.m_123343_() + 0.5 - Math.sin(ang) * 1.2, 0, 0.02, 0);
    }

    // ---- the Convergence Core --------------------------------------------------------------------------------------

    /** A live core's own simmer: a few slow violet motes rolling up off the block. */
    public static void convergenceIdle(ConvergenceCoreBlockEntity core) {
        Level level = core.m_58904_();
        if (!roll(level.f_46441_, 0.6f)) return;
        BlockPos p = core.m_58899_();
        level.m_7106_(GlowParticleOptions.glow(DARKANA, 0.08f, 30),
                p.m_123341_() + 0.5, p.m_123342_() + 1.0, p.m_123343_() + 0.5,
                (level.f_46441_.m_188500_() - 0.5) * 0.02, 0.01, (level.f_46441_.m_188500_() - 0.5) * 0.02);
    }

    /**
     * The ritual itself: motes swirl inward toward the orb, more and faster as
     * {@link ConvergenceCoreBlockEntity#clientShown} grows, and the pylons give off rising motes.
     */
    public static void convergenceRunning(ConvergenceCoreBlockEntity core) {
        Level level = core.m_58904_();
        BlockPos c = core.m_58899_();
        float p = core.clientShown;

        // The orbit: motes spawned on a ring around the core, drawn inward toward the orb.
        Vec3 orb = Vec3.m_82539_(c).m_82520_(0, ConvergenceCoreBlockEntity.orbHeight(p), 0);
        // Not density-gated. clientShown 0 spawns 1 mote per call, 0.5 spawns 2, and 1.0 spawns 4.
        int candidates = 1 + (int) (p * 3.0f);
        for (int i = 0; i < candidates; i++) {
            double ang = level.f_46441_.m_188500_() * Math.PI * 2;
            double rad = 1.6 + level.f_46441_.m_188500_() * 1.2;
            // Spawn ring radius 1.6..2.8, measured from the block's corner, 0.1 above its base.
            Vec3 from = Vec3.m_82539_(c).m_82520_(Math.cos(ang) * rad, 0.1, Math.sin(ang) * rad);
            Vec3 toOrb = orb.m_82546_(from);
            // Velocity = pull toward the orb plus a tangential kick, so the motes swirl instead of falling straight in.
            Vec3 tangent = new Vec3(-toOrb.f_82481_, 0, toOrb.f_82479_).m_82541_().m_82490_(0.35);
            // The speed factor runs from 0.04 per tick (clientShown 0) to about 0.123 (clientShown
            // 1). At 0.04, a mote covers the offset plus the tangent in 25 ticks, just inside its
            // 26-tick life.
            Vec3 vel = toOrb.m_82549_(tangent).m_82490_((1.2 + p * 2.5) / 30.0);
            // One in five is a violet glow, the rest void motes.
            boolean violetGlow = level.f_46441_.m_188503_(5) == 0;
            if (violetGlow) {
                level.m_7106_(GlowParticleOptions.glow(DARKANA, 0.07f, 26), from.f_82479_, from.f_82480_, from.f_82481_,
                        vel.f_82479_, vel.f_82480_, vel.f_82481_);
            } else {
                level.m_7106_(GlowParticleOptions.mote(VOID, 0.14f + level.f_46441_.m_188501_() * 0.08f, 26, 0f),
                        from.f_82479_, from.f_82480_, from.f_82481_, vel.f_82479_, vel.f_82480_, vel.f_82481_);
            }
        }

        // The pylons: void motes rising off each one.
        for (BlockPos pylon : ConvergenceStructure.PYLONS) {
            // Chance per pylon is 0.25 at clientShown 0 and 0.65 at 1, before density.
            if (!roll(level.f_46441_, 0.25f + p * 0.4f)) continue;
            // Pylon offsets are relative to the core; motes start 0.7 above each pylon block's
            // centre.
            Vec3 pillar = Vec3.m_82512_(c.m_121955_(pylon)).m_82520_(0, 0.7, 0);
            level.m_7106_(GlowParticleOptions.mote(VOID, 0.18f, 30, -0.004f), pillar.f_82479_, pillar.f_82480_, pillar.f_82481_,
                    (level.f_46441_.m_188500_() - 0.5) * 0.02, 0.02, (level.f_46441_.m_188500_() - 0.5) * 0.02);
        }
    }

    /**
     * The payoff: one dense outward rush of void, a violet flash, a few pale sparks and a ring on the ground.
     */
    public static void sendConvergenceBurst(ServerLevel level, BlockPos pos) {
        // Centred on the block's corner, one block up; the ring below is drawn 0.1 above the base.
        Vec3 c = Vec3.m_82539_(pos).m_82520_(0, 1.0, 0);
        level.m_8767_(GlowParticleOptions.mote(VOID, 0.45f, 40, -0.006f), c.f_82479_, c.f_82480_, c.f_82481_,
                60, 0.8, 0.5, 0.8, 0.09);
        level.m_8767_(GlowParticleOptions.glow(DARKANA, 0.25f, 30), c.f_82479_, c.f_82480_, c.f_82481_,
                30, 0.5, 0.4, 0.5, 0.14);
        level.m_8767_(GlowParticleOptions.glow(0xE8C8FF, 0.15f, 16), c.f_82479_, c.f_82480_, c.f_82481_,
                8, 0.15, 0.15, 0.15, 0.2);
        // 36 points on a 2.2-block ring, one every 10 degrees.
        sendRing(level, Vec3.m_82539_(pos).m_82520_(0, 0.1, 0), 2.2, DARKANA_DEEP, 0.18f, 30, 36);
    }

    // ---- the Darkana Altar ------------------------------------------------------------------------------------------

    /** The altar's standing aura: a deep violet mote now and then lifting off the basin. */
    public static void altarAmbient(DarkanaAltarBlockEntity altar) {
        Level level = altar.m_58904_();
        BlockPos p = altar.m_58899_();
        // Only a 5% chance before density scaling, so the aura stays sparse.
        if (!roll(level.f_46441_, 0.05f)) return;
        double ang = level.f_46441_.m_188500_() * Math.PI * 2;
        double rad = 0.6;
        double x = p.m_123341_() + 0.5 + Math.cos(ang) * rad;
        double y = p.m_123342_() + 0.85;
        double z = p.m_123343_() + 0.5 + Math.sin(ang) * rad;
        level.m_7106_(GlowParticleOptions.glow(DARKANA_DEEP, 0.07f, 30), x, y, z, -Math.cos(ang) * 0.01, 0.03, -Math.sin(ang) * 0.01);
    }

    /** A burst of void and violet above the altar. */
    public static void sendAltarBurst(ServerLevel level, BlockPos pos) {
        Vec3 c = Vec3.m_82539_(pos).m_82520_(0, 1.2, 0);
        level.m_8767_(GlowParticleOptions.mote(VOID, 0.35f, 34, -0.005f), c.f_82479_, c.f_82480_, c.f_82481_,
                34, 0.4, 0.3, 0.4, 0.07);
        level.m_8767_(GlowParticleOptions.glow(DARKANA, 0.2f, 24), c.f_82479_, c.f_82480_, c.f_82481_,
                18, 0.3, 0.3, 0.3, 0.1);
    }

    // ---- generic helpers -------------------------------------------------------------------------------------

    /** Horizontal ring of dotted glow points around a center. */
    public static void ring(Level level, Vec3 center, double radius, int color, float size, int lifetime, int points) {
        // Point count scaled down by density (never up), at least six.
        int n = Math.max(6, Math.round(points * Math.min(1f, density())));
        // Points are evenly spaced: 36 points give one every 10 degrees. At density 0.1, 36 points
        // round to 4 and are raised to 6.
        for (int i = 0; i < n; i++) {
            double ang = (i * Math.PI * 2) / n;
            level.m_7106_(GlowParticleOptions.glow(color, size, lifetime),
                    center.f_82479_ + Math.cos(ang) * radius, center.f_82480_, center.f_82481_ + Math.sin(ang) * radius,
                    0, 0, 0);
        }
    }

    /** The same ring sent from the server, with the full point count. */
    public static void sendRing(ServerLevel level, Vec3 center, double radius, int color, float size, int lifetime, int points) {
        // Every point is sent, whatever the density. Each point is a single unspread particle, and
        // zero points draws nothing.
        for (int i = 0; i < points; i++) {
            double ang = (i * Math.PI * 2) / points;
            level.m_8767_(GlowParticleOptions.glow(color, size, lifetime),
                    center.f_82479_ + Math.cos(ang) * radius, center.f_82480_, center.f_82481_ + Math.sin(ang) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /** A straight dotted line between two points, between 1 and 96 segments. */
    public static void sendLine(ServerLevel level, Vec3 from, Vec3 to, int color, float size, int lifetime, double spacing) {
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        // The segment count is clamped to 1..96. A zero-length line still draws two dots on the
        // same spot. Spacing 0 on a nonzero line hits the 96 cap.
        int n = Mth.m_14045_((int) (len / spacing), 1, 96);
        // Inclusive bound: n segments give n + 1 dots, both ends included. Length 5 at spacing 0.5
        // gives 11 dots.
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / n));
            level.m_8767_(GlowParticleOptions.glow(color, size, lifetime), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /** A radial burst of glow particles sent from the server. */
    public static void sendBurst(ServerLevel level, Vec3 at, int color, float size, int count, double spread, double speed) {
        // The lifetime is fixed at 20 ticks, and spread is equal on all three axes.
        level.m_8767_(GlowParticleOptions.glow(color, size, 20), at.f_82479_, at.f_82480_, at.f_82481_,
                count, spread, spread, spread, speed);
    }

    /** A Pixie's death: layered violet bursts, a pale core, void smoke and a ring. */
    public static void sendPixieBurst(ServerLevel level, Vec3 at) {
        // Layers run from large and wide to small and tight, so the pale core sits inside the
        // violet.
        sendBurst(level, at, DARKANA, 0.2f, 28, 0.4, 0.14);
        sendBurst(level, at, DARKANA_DEEP, 0.12f, 16, 0.28, 0.09);
        sendBurst(level, at, 0xE8C8FF, 0.08f, 10, 0.18, 0.06);
        sendSmoke(level, at, VOID, 0.18f, 10, 0.22);
        sendRing(level, at.m_82520_(0, 0.05, 0), 0.85, DARKANA, 0.09f, 14, 18);
    }

    /** Rising smoke motes sent from the server. */
    public static void sendSmoke(ServerLevel level, Vec3 at, int color, float size, int count, double spread) {
        // All smoke motes share the same 40-tick lifetime, -0.003 drift and 0.02 speed.
        level.m_8767_(GlowParticleOptions.mote(color, size, 40, -0.003f), at.f_82479_, at.f_82480_, at.f_82481_,
                count, spread, spread, spread, 0.02);
    }

    /** True when the player's level is client-side. */
    public static boolean isLocalPlayer(Player p) {
        // Reads the level's client flag, so a player object on a server level returns false.
        return p.m_9236_().f_46443_;
    }

    /**
     * Static helpers only; no instances.
     */
    private VocParticles() {}
}
