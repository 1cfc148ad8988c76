package com.solnevo.client.vfx;

import com.solnevo.item.weapon.EntropyGlaiveItem;
import com.solnevo.item.weapon.WeaponUpgrades;
import com.solnevo.vfx.GlowParticleOptions;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The glaive's charge reads on the ground: a rune disc and ring at the
 * sweep's radius, with a low wall around it. From one third charge they
 * brighten; at full charge they pulse and a halo circles the player.
 */
final class GlaiveCharge {

    private GlaiveCharge() {}

    static void tick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RandomSource rng = level.f_46441_;

        for (Player p : level.m_6907_()) {
            float power = charge(p);
            if (power < 0f) continue;
            // The radius depends on charge and on the upgrade level of the same used stack.
            double r = EntropyGlaiveItem.radiusFor(power, level(p));
            // Two motes on the rim, drifting in toward the player.
            int n = 2;
            for (int i = 0; i < n; i++) {
                double a = rng.m_188500_() * Math.PI * 2;
                Vec3 at = p.m_20182_().m_82520_(Math.cos(a) * r, 0.1, Math.sin(a) * r);
                // Velocity toward a point 1 block above the feet. At radius 3 the mote starts at
                // about 0.19 blocks per tick.
                Vec3 pull = p.m_20182_().m_82520_(0, 1.0, 0).m_82546_(at).m_82490_(0.06);
                // The first mote is violet, the second pale. Size grows from 0.06 at no charge to
                // 0.11 at full.
                level.m_7106_(GlowParticleOptions.glow(
                        i == 0 ? GlaiveSweep.VIOLET : GlaiveSweep.LILAC, 0.06f + 0.05f * power, 14, 0f),
                        at.f_82479_, at.f_82480_, at.f_82481_, pull.f_82479_, pull.f_82480_, pull.f_82481_);
            }
        }
    }

    static void render(VfxContext c) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        for (Player p : level.m_6907_()) {
            float power = charge(p);
            if (power < 0f) continue;
            Vec3 feet = p.m_20318_(c.partialTick);
            Vec3 ground = ShadowBurst.groundUnder(feet.m_82520_(0, 0.3, 0));
            float r = (float) EntropyGlaiveItem.radiusFor(power, level(p));
            // One third is reached after 10 ticks of use, full after 30.
            boolean third = power >= 1f / 3f;
            boolean full = power >= 1f;
            // At full charge the glow swings between 0.5 and 1.0, about every 10.5 ticks; below
            // full it stays 1.
            float glow = full ? 0.75f + 0.25f * Mth.m_14031_((p.f_19797_ + c.partialTick) * 0.6f) : 1f;
            float now = p.f_19797_ + c.partialTick;
            Matrix4f pose = c.pose();

            // The rune footprint, and a counter-spinning ring just above it.
            VfxRender.groundQuad(c.glow(VfxRender.RUNES), pose, c.cam,
                    ground.m_82520_(0, 0.03, 0), r * 1.06f, now * 0.04f,
                    GlaiveSweep.VIOLET, (third ? 0.55f : 0.25f) * glow);
            VfxRender.groundQuad(c.glow(VfxRender.RING), pose, c.cam,
                    ground.m_82520_(0, 0.04, 0), r * 1.12f, -now * 0.02f,
                    0xD9B8FF, (third ? 0.5f : 0.2f) * glow);

            // Low wall at the sweep's radius so the player sees the field.
            // 48 segments. The wall rises from 0.25 at no charge to 0.6 at full.
            VfxRender.wall(c.glow(VfxRender.WHITE), pose, c.cam, ground.m_82520_(0, 0.03, 0),
                    r, 0.25f + 0.35f * power,
                    48, GlaiveSweep.VIOLET, (third ? 0.35f : 0.15f) * glow, now * 0.01f);

            if (full) {
                // At full charge, a halo arc circling the player.
                List<Vec3> halo = VfxRender.arc(feet, 0.9, now * 0.2, now * 0.2 + Math.PI * 1.5, 24, 1.1);
                VfxRender.fadingRibbon(c.glow(VfxRender.BEAM), pose, c.cam, halo,
                        0.18f, GlaiveSweep.LILAC, 0.8f, 0f, 0.04f);
            }
        }
    }

    private static int level(Player p) {
        return WeaponUpgrades.level(p.m_21211_());
    }

    /** 0..1 charge of a player's held glaive, or -1 if not charging a glaive. */
    private static float charge(Player p) {
        if (!p.m_6117_()) return -1f;
        ItemStack use = p.m_21211_();
        if (!(use.m_41720_() instanceof EntropyGlaiveItem)) return -1f;
        // Full charge after 30 ticks of use; 15 ticks gives 0.5.
        return Math.min(1f, p.m_21252_() / 30f);
    }
}
