/*
 * On the end of each client tick, goes through every player in the loaded level, skips any for
 * which either of two player checks holds, and spawns particles that depend on the main-hand item.
 * The two melee weapons place a single orbiting mote through an Axis frame rebuilt each tick from
 * the player's body yaw. The piercer scatters wisps along a nock-to-tip segment that tightens as
 * its draw progress rises. Game time plus the partial tick drives the motion, so no state is kept
 * between ticks.
 */
package com.solnevo.client;

import com.solnevo.client.debug.AutoTest;
import com.solnevo.client.renderer.WeaponMuzzle;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.registry.ModItems;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import vazkii.botania.client.fx.WispParticleData;

/**
 * Client-side mote auras around the weapons held by every visible player.
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class WeaponAura {

    private static final int VIOLET = 0x9A3BFF, SHADOW = 0x24093F, SERPENT = 0x9A3BFF;

    private WeaponAura() {}

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the END phase passes, so each tick spawns once; the early return also covers having
        // no level and the case where m_91104_ reports true.
        if (event.phase != TickEvent.Phase.END || mc.f_91073_ == null || mc.m_91104_()) {
            return;
        }
        for (Player p : mc.f_91073_.m_6907_()) {
            if (p.m_5833_() || p.m_20145_()) {
                continue;
            }
            ItemStack held = p.m_21205_();
            Item item = held.m_41720_();
            // Items are matched by identity against the registered instances, while the piercer
            // check uses instanceof so any subclass counts; the first matching branch wins.
            if (item == ModItems.VEILCLEAVER.get()) {
                veilcleaver(mc, p);
            } else if (item == ModItems.ENTROPY_GLAIVE.get()) {
                glaive(mc, p);
            } else if (item instanceof VeilPiercerItem) {
                piercer(mc, p, held);
            }
        }
    }

    /**
     * A weapon-local frame: {@code oX/Y/Z} is the origin and each d-axis is a unit vector whose
     * components map straight to the WORLD axes.
     */
    private static final class Axis {
        /**
         * The origin is o; d is the long axis, a points to the player's right and b completes the
         * frame, and the x/y/z helpers combine them.
         */
        final double ox, oy, oz;
        final double dx, dy, dz;
        final double ax, ay, az;
        final double bx, by, bz;

        Axis(Minecraft mc, Player p, double forwardAtGuard, double hipY, double lift,
             double firstRight, double firstY) {
            // Degrees become radians (0.017453292 is pi/180); only the local player's yaw is
            // shifted by AutoTest.yawOffset.
            float yaw = (p.f_20883_ - (p == mc.f_91074_ ? AutoTest.yawOffset : 0.0F)) * 0.017453292F;
            // Forward is (-sin, cos) and right is (-cos, -sin); at yaw 0 forward is +z and right
            // is -x.
            double fx = -Mth.m_14031_(yaw), fz = Mth.m_14089_(yaw);
            double rx = -Mth.m_14089_(yaw), rz = -Mth.m_14031_(yaw);
            // The camera check applies only to the local player, so other players always use the
            // third-person frame.
            boolean first = p == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_();
            double right = first ? firstRight : 0.25;
            ox = p.m_20185_() + fx * (first ? 0.9 : forwardAtGuard) + rx * right;
            // The origin drops by 0.2 while m_6047_ is true.
            oy = p.m_20186_() + (first ? firstY : hipY) - (p.m_6047_() ? 0.2 : 0.0);
            oz = p.m_20189_() + fz * (first ? 0.9 : forwardAtGuard) + rz * right;
            if (first) {
                // First person: the long axis points straight up.
                dx = 0; dy = 1; dz = 0; ax = rx; ay = 0; az = rz; bx = fx; by = 0; bz = fz;
            } else {
                // The long axis points forward, tilted up by lift.
                double n = Math.sqrt(1.0 + lift * lift);
                // Since fx squared plus fz squared is 1, dividing (fx, lift, fz) by n gives a unit
                // vector; with lift 0.3, n is about 1.044 and dy is about 0.287.
                dx = fx / n; dy = lift / n; dz = fz / n;
                ax = rx; ay = 0; az = rz;                                  // right
                // b is perpendicular to d because their dot product, (lift - lift * (fx squared +
                // fz squared)) / n squared, is zero.
                bx = -fx * lift / n; by = 1.0 / n; bz = -fz * lift / n;    // out-of-plane up
            }
        }

        /**
         * A local point sits t along the long axis, u to the right and v along b.
         */
        double x(double t, double u, double v) { return ox + dx * t + ax * u + bx * v; }
        double y(double t, double u, double v) { return oy + dy * t + ay * u + by * v; }
        double z(double t, double u, double v) { return oz + dz * t + az * u + bz * v; }
    }

    private static void veilcleaver(Minecraft mc, Player p) {
        // A mote circles the axis while sliding back and forth along it.
        Axis a = new Axis(mc, p, 0.35, 0.9, 0.3, 0.4, 1.0);
        // The partial tick is added so the orbit moves smoothly between ticks.
        double time = mc.f_91073_.m_46467_() + mc.m_91296_();
        double angle = time * 0.22;
        // t sways between 0.4 and 1.3 along the long axis.
        double t = 0.85 + 0.45 * Math.sin(time * 0.07);
        double u = Math.cos(angle) * 0.3, v = Math.sin(angle) * 0.3;
        mc.f_91073_.m_7106_(GlowParticleOptions.mote(SHADOW, 0.1f, 6, 0f),
                a.x(t, u, v), a.y(t, u, v), a.z(t, u, v), 0, 0, 0);
        // The integer game time is used here so the extra violet mote, drifting slightly upward,
        // appears on one tick in six.
        if (mc.f_91073_.m_46467_() % 6 == 0) {
            mc.f_91073_.m_7106_(GlowParticleOptions.mote(VIOLET, 0.06f, 10, 0f),
                    a.x(t, u, v), a.y(t, u, v), a.z(t, u, v), 0, 0.005, 0);
        }
    }

    private static void glaive(Minecraft mc, Player p) {
        // A mote orbits the blade while sweeping back and forth along it.
        Axis a = new Axis(mc, p, 0.1, 0.8, 0.0, 0.7, 0.6);
        double time = mc.f_91073_.m_46467_() + mc.m_91296_();
        // cycle repeats every 50 ticks, and along turns it into a triangle wave: cycle 0.25 and
        // 0.75 both give 0.5, and cycle 0.5 gives 1.
        double cycle = ((time / 50.0) % 1.0);
        double along = cycle < 0.5 ? cycle * 2.0 : 2.0 - cycle * 2.0;
        double angle = time * 0.35;
        // t sweeps from -0.4 to 1.3 and back; lift is 0 here, so in third person the blade axis
        // stays level.
        double t = -0.4 + along * 1.7;
        double radius = 0.12;
        double u = Math.cos(angle) * radius, v = Math.sin(angle) * radius;
        mc.f_91073_.m_7106_(GlowParticleOptions.mote(SERPENT, 0.07f, 9, 0f),
                a.x(t, u, v), a.y(t, u, v), a.z(t, u, v), 0, 0, 0);
    }

    /**
     * In first person the tip and nock come from the rendered weapon; otherwise they are
     * estimated from the eye position and look direction.
     */
    private static void piercer(Minecraft mc, Player p, ItemStack bow) {
        float draw = VeilPiercerItem.drawProgress(bow, p, mc.m_91296_());
        // A negative progress ends the method without any particles.
        if (draw < 0) {
            return;
        }
        boolean first = p == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_();
        Vec3 tip = first ? WeaponMuzzle.recent() : null;
        Vec3 nock = first ? WeaponMuzzle.recentNock() : null;
        // The fallback covers third person and any first-person tick where either rendered
        // position is missing.
        if (tip == null || nock == null) {
            Vec3 eye = p.m_20299_(mc.m_91296_()).m_82520_(0, -0.12, 0);
            Vec3 look = p.m_20252_(mc.m_91296_());
            tip = eye.m_82549_(look.m_82490_(1.05));
            // The nock slides toward the eye as the draw grows: 0.35 at draw 0, 0.1 at draw 1.
            nock = eye.m_82549_(look.m_82490_(0.35 - 0.25 * draw));
        }
        int rgb = VocParticles.burstColor(VeilPiercerItem.mode(bow));
        // The packed 0xRRGGBB colour is split into channel floats from 0 to 1.
        float r = ((rgb >> 16) & 255) / 255f;
        float g = ((rgb >> 8) & 255) / 255f;
        float b = (rgb & 255) / 255f;
        RandomSource rand = mc.f_91073_.f_46441_;
        // At draw 0 one wisp spawns, and at draw 1 four do.
        int count = 1 + Math.round(3 * draw);
        for (int i = 0; i < count; i++) {
            // Each wisp starts at a uniformly random point on the nock-to-tip segment.
            Vec3 on = nock.m_165921_(tip, rand.m_188500_());
            Vec3 off = new Vec3(rand.m_188583_(), rand.m_188583_(), rand.m_188583_())
                    .m_82490_(0.09 * (1.2 - draw));
            Vec3 from = on.m_82549_(off);
            mc.f_91073_.m_7106_(WispParticleData.wisp(0.05f + 0.07f * draw, r, g, b, 0.35f, true),
                    from.f_82479_, from.f_82480_, from.f_82481_,
                    -off.f_82479_ * 0.25, -off.f_82480_ * 0.25, -off.f_82481_ * 0.25);
        }
        // The tip flash always shows at full draw and otherwise appears with probability equal to
        // draw; its colour is lightened by 0.35 and capped at 1.
        if (draw >= 1f || rand.m_188501_() < draw) {
            mc.f_91073_.m_7106_(WispParticleData.wisp(0.1f * draw, Math.min(1f, r + 0.35f),
                            Math.min(1f, g + 0.35f), Math.min(1f, b + 0.35f), 0.25f, true),
                    tip.f_82479_, tip.f_82480_, tip.f_82481_, 0, 0, 0);
        }
    }
}
