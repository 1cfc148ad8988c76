package com.solnevo.client.vfx;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.solnevo.SolneVo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Geometry primitives for effect builders: ribbons, billboards, rings, arcs.
 */
public final class VfxRender {

    public static final ResourceLocation GLOW = SolneVo.id("textures/vfx/glow.png");
    public static final ResourceLocation RING = SolneVo.id("textures/vfx/ring.png");
    public static final ResourceLocation BEAM = SolneVo.id("textures/vfx/beam.png");
    public static final ResourceLocation SMOKE = SolneVo.id("textures/vfx/smoke.png");
    public static final ResourceLocation SLASH = SolneVo.id("textures/vfx/slash.png");
    public static final ResourceLocation RUNES = SolneVo.id("textures/vfx/runes.png");
    public static final ResourceLocation SWIRL = SolneVo.id("textures/vfx/swirl.png");
    public static final ResourceLocation SIGIL = SolneVo.id("textures/vfx/sigil.png");
    public static final ResourceLocation VEINS = SolneVo.id("textures/vfx/veins.png");
    /** Plain white texture for solid-colored quads. */
    public static final ResourceLocation WHITE = SolneVo.id("textures/misc/white.png");

    /**
     * Unpack 0xRRGGBB into 0..1 channels; bits above 24 are ignored. Example: 0x80FF00 gives r ≈
     * 0.502, g = 1, b = 0.
     */
    public static float r(int rgb) { return ((rgb >> 16) & 0xFF) / 255f; }
    public static float g(int rgb) { return ((rgb >> 8) & 0xFF) / 255f; }
    public static float b(int rgb) { return (rgb & 0xFF) / 255f; }

    /**
     * A camera-facing ribbon through {@code pts}. UVs run across the strip
     * (U = 0/1 across, V = 0..1 start-to-finish), and width tapers toward the
     * ends.
     *
     * @param taper 0 = constant width, 1 = pinched to a tip at both ends
     */
    public static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 cam, List<Vec3> pts,
                              float width, int rgb, float alpha, float taper) {
        // Fewer than two points return early, so n - 1 below is never zero.
        int n = pts.size();
        if (n < 2 || alpha <= 0.002f || width <= 0f) return;
        float r = r(rgb), g = g(rgb), b = b(rgb);

        Vec3 prevA = null, prevB = null;
        float prevV = 0f;
        for (int i = 0; i < n; i++) {
            Vec3 p = pts.get(i);
            // Central difference of the neighbours; at either end the clamped index turns it into
            // a one-sided difference.
            Vec3 tangent = pts.get(Math.min(n - 1, i + 1)).m_82546_(pts.get(Math.max(0, i - 1)));
            Vec3 side = tangent.m_82537_(cam.m_82546_(p)); // perpendicular to view & tangent
            double len = side.m_82553_();
            // A tangent pointing along the view ray, or coincident neighbours, gives a near-zero
            // cross product; world up is used instead of dividing by it.
            side = len < 1.0e-6 ? new Vec3(0, 1, 0) : side.m_82490_(1.0 / len);

            // Half-width with taper 1: at t = 0.5 it is width/2, at t = 0 or 1 it is 0, at t =
            // 0.25 about 0.39 * width (0.5^2.2 ≈ 0.22).
            float t = (float) i / (n - 1); // 0..1 along the strip
            // Taper: full width at the middle, narrowing toward both ends.
            float w = width * 0.5f * (1f - taper * (float) Math.pow(Math.abs(t * 2f - 1f), 2.2));
            // Vertices are emitted relative to the camera position.
            Vec3 a = p.m_82549_(side.m_82490_(w)).m_82546_(cam);
            Vec3 c = p.m_82546_(side.m_82490_(w)).m_82546_(cam);

            // One quad per consecutive pair of points, wound previous edge then current edge, so n
            // points give n - 1 quads.
            if (prevA != null) {
                vc.m_252986_(m, (float) prevA.f_82479_, (float) prevA.f_82480_, (float) prevA.f_82481_)
                        .m_85950_(r, g, b, alpha).m_7421_(0f, prevV).m_5752_();
                vc.m_252986_(m, (float) prevB.f_82479_, (float) prevB.f_82480_, (float) prevB.f_82481_)
                        .m_85950_(r, g, b, alpha).m_7421_(1f, prevV).m_5752_();
                vc.m_252986_(m, (float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_)
                        .m_85950_(r, g, b, alpha).m_7421_(1f, t).m_5752_();
                vc.m_252986_(m, (float) a.f_82479_, (float) a.f_82480_, (float) a.f_82481_)
                        .m_85950_(r, g, b, alpha).m_7421_(0f, t).m_5752_();
            }
            prevA = a; prevB = c; prevV = t;
        }
    }

    /**
     * Camera-facing ribbon that fades along its length: alpha goes from
     * {@code alphaStart} at the first point to {@code alphaEnd} at the last, with the
     * width interpolating from {@code width} to {@code widthEnd}. Unlike the
     * constant-alpha {@link #ribbon}, alpha and width vary per vertex.
     */
    public static void fadingRibbon(VertexConsumer vc, Matrix4f m, Vec3 cam, List<Vec3> pts,
                                    float width, int rgb, float alphaStart, float alphaEnd,
                                    float widthEnd) {
        // Unlike ribbon, there is no alpha or width cutoff; only fewer than two points is
        // rejected.
        int n = pts.size();
        if (n < 2) return;
        float r = r(rgb), g = g(rgb), b = b(rgb);

        Vec3 prevA = null, prevB = null;
        float prevAlpha = 0f, prevV = 0f;
        for (int i = 0; i < n; i++) {
            Vec3 p = pts.get(i);
            Vec3 tangent = pts.get(Math.min(n - 1, i + 1)).m_82546_(pts.get(Math.max(0, i - 1)));
            Vec3 side = tangent.m_82537_(cam.m_82546_(p));
            double len = side.m_82553_();
            side = len < 1.0e-6 ? new Vec3(0, 1, 0) : side.m_82490_(1.0 / len);

            float t = (float) i / (n - 1); // 0 = head, 1 = tail
            // Linear width. Example: width 0.4, widthEnd 0 gives half-width 0.1 at t = 0.5 and 0
            // at the tail.
            float w = (width + (widthEnd - width) * t) * 0.5f;
            // The previous edge reuses prevAlpha, so adjacent quads share the same alpha along
            // their common edge.
            float alpha = alphaStart + (alphaEnd - alphaStart) * t;
            Vec3 a = p.m_82549_(side.m_82490_(w)).m_82546_(cam);
            Vec3 c = p.m_82546_(side.m_82490_(w)).m_82546_(cam);

            if (prevA != null) {
                vc.m_252986_(m, (float) prevA.f_82479_, (float) prevA.f_82480_, (float) prevA.f_82481_)
                        .m_85950_(r, g, b, prevAlpha).m_7421_(0f, prevV).m_5752_();
                vc.m_252986_(m, (float) prevB.f_82479_, (float) prevB.f_82480_, (float) prevB.f_82481_)
                        .m_85950_(r, g, b, prevAlpha).m_7421_(1f, prevV).m_5752_();
                vc.m_252986_(m, (float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_)
                        .m_85950_(r, g, b, alpha).m_7421_(1f, t).m_5752_();
                vc.m_252986_(m, (float) a.f_82479_, (float) a.f_82480_, (float) a.f_82481_)
                        .m_85950_(r, g, b, alpha).m_7421_(0f, t).m_5752_();
            }
            prevA = a; prevB = c; prevAlpha = alpha; prevV = t;
        }
    }

    /**
     * A single camera-facing quad at world {@code pos}, rolled by {@code rotation}
     * radians about the view axis.
     */
    public static void billboard(VertexConsumer vc, Matrix4f m, Quaternionf camRot,
                                 Vec3 cam, Vec3 pos, float size, float rotation,
                                 int rgb, float alpha) {
        if (alpha <= 0.002f || size <= 0f) return;
        float r = r(rgb), g = g(rgb), b = b(rgb);
        float x = (float) (pos.f_82479_ - cam.f_82479_);
        float y = (float) (pos.f_82480_ - cam.f_82480_);
        float z = (float) (pos.f_82481_ - cam.f_82481_);

        // rotateZ mutates its receiver, so the camera rotation is copied first.
        Quaternionf q = new Quaternionf(camRot);
        if (rotation != 0f) q.rotateZ(rotation);

        Vector3f[] corners = {
            new Vector3f(-1, -1, 0), new Vector3f(-1, 1, 0),
            new Vector3f(1, 1, 0), new Vector3f(1, -1, 0)
        };
        // U is mirrored against local x: the left corners get U = 1.
        float[][] uv = {{1, 1}, {1, 0}, {0, 0}, {0, 1}};
        for (int i = 0; i < 4; i++) {
            // rotate, mul and add mutate corners[i] in place; the array is rebuilt each call. size
            // is half the side length, so the quad spans 2 * size.
            Vector3f c = corners[i].rotate(q).mul(size).add(x, y, z);
            vc.m_252986_(m, c.x(), c.y(), c.z())
                    .m_85950_(r, g, b, alpha).m_7421_(uv[i][0], uv[i][1]).m_5752_();
        }
    }

    /** A flat quad on the horizontal plane at {@code center}, spun by {@code rotation} radians. */
    public static void groundQuad(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 center,
                                  float halfSize, float rotation, int rgb, float alpha) {
        if (alpha <= 0.002f || halfSize <= 0f) return;
        float r = r(rgb), g = g(rgb), b = b(rgb);
        float cx = (float) (center.f_82479_ - cam.f_82479_);
        float cy = (float) (center.f_82480_ - cam.f_82480_);
        float cz = (float) (center.f_82481_ - cam.f_82481_);
        // (px, pz) is the rotated half-axis. With rotation 0 and halfSize h, corners run (cx-h,
        // cz-h), (cx-h, cz+h), (cx+h, cz+h), (cx+h, cz-h): a square of side 2h.
        float px = (float) Math.cos(rotation) * halfSize, pz = (float) Math.sin(rotation) * halfSize;
        vc.m_252986_(m, cx - px + pz, cy, cz - pz - px).m_85950_(r, g, b, alpha).m_7421_(0f, 0f).m_5752_();
        vc.m_252986_(m, cx - px - pz, cy, cz - pz + px).m_85950_(r, g, b, alpha).m_7421_(0f, 1f).m_5752_();
        vc.m_252986_(m, cx + px - pz, cy, cz + pz + px).m_85950_(r, g, b, alpha).m_7421_(1f, 1f).m_5752_();
        vc.m_252986_(m, cx + px + pz, cy, cz + pz - px).m_85950_(r, g, b, alpha).m_7421_(1f, 0f).m_5752_();
    }

    /**
     * A vertical cylindrical wall (no caps) around the vertical axis through {@code center}:
     * {@code alpha} at the base fading to fully transparent at {@code height}. UV runs
     * {@code u} 0→1 around the ring and {@code v} 1→0 from bottom to top.
     */
    public static void wall(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 center,
                            float radius, float height, int segments, int rgb, float alpha,
                            float phase) {
        // segments of zero or less draws nothing.
        if (alpha <= 0.002f || radius <= 0f) return;
        float r = r(rgb), g = g(rgb), b = b(rgb);
        float cx = (float) (center.f_82479_ - cam.f_82479_);
        float cy = (float) (center.f_82480_ - cam.f_82480_);
        float cz = (float) (center.f_82481_ - cam.f_82481_);
        for (int i = 0; i < segments; i++) {
            // phase rotates the starting angle; at i = segments - 1 the end angle reaches phase +
            // 2π, closing the ring.
            double a0 = phase + i * Math.PI * 2 / segments;
            double a1 = phase + (i + 1) * Math.PI * 2 / segments;
            float x0 = cx + (float) Math.cos(a0) * radius, z0 = cz + (float) Math.sin(a0) * radius;
            float x1 = cx + (float) Math.cos(a1) * radius, z1 = cz + (float) Math.sin(a1) * radius;
            float u0 = (float) i / segments, u1 = (float) (i + 1) / segments;
            // Base vertices carry alpha and the top ones 0, so the wall fades out upward.
            vc.m_252986_(m, x0, cy, z0).m_85950_(r, g, b, alpha).m_7421_(u0, 1f).m_5752_();
            vc.m_252986_(m, x1, cy, z1).m_85950_(r, g, b, alpha).m_7421_(u1, 1f).m_5752_();
            vc.m_252986_(m, x1, cy + height, z1).m_85950_(r, g, b, 0f).m_7421_(u1, 0f).m_5752_();
            vc.m_252986_(m, x0, cy + height, z0).m_85950_(r, g, b, 0f).m_7421_(u0, 0f).m_5752_();
        }
    }

    /**
     * A horizontal annular band on the ground plane around {@code center}, from radius
     * {@code r0} to {@code r1}, spanning the angle range {@code a0}→{@code a1} (radians).
     * UV runs {@code u} 0→1 inner→outer and {@code v} 0→1 along the sweep, with alpha
     * interpolated over the sweep. A full circle ({@code 0 → 2*PI}) is a ground-hugging
     * ring; a partial sweep is a crescent.
     */
    public static void band(VertexConsumer vc, Matrix4f m, Vec3 cam, Vec3 center,
                            double r0, double r1, double a0, double a1, int steps,
                            int rgb, float alpha0, float alpha1) {
        // r1 must exceed r0, so r0 is always the inner radius; steps of zero or less draws
        // nothing.
        if (Math.max(alpha0, alpha1) <= 0.002f || r1 <= r0) return;
        float r = r(rgb), g = g(rgb), b = b(rgb);
        float cx = (float) (center.f_82479_ - cam.f_82479_);
        float cy = (float) (center.f_82480_ - cam.f_82480_);
        float cz = (float) (center.f_82481_ - cam.f_82481_);
        for (int i = 0; i < steps; i++) {
            float t0 = (float) i / steps, t1 = (float) (i + 1) / steps;
            // Sweep edges. Example: a0 = 0, a1 = π, steps = 4 places edges at 0, π/4, π/2, 3π/4,
            // π.
            double b0 = a0 + (a1 - a0) * t0, b1 = a0 + (a1 - a0) * t1;
            float al0 = alpha0 + (alpha1 - alpha0) * t0, al1 = alpha0 + (alpha1 - alpha0) * t1;
            float c0 = (float) Math.cos(b0), s0 = (float) Math.sin(b0);
            float c1 = (float) Math.cos(b1), s1 = (float) Math.sin(b1);
            vc.m_252986_(m, cx + c0 * (float) r0, cy, cz + s0 * (float) r0).m_85950_(r, g, b, al0).m_7421_(0f, t0).m_5752_();
            vc.m_252986_(m, cx + c0 * (float) r1, cy, cz + s0 * (float) r1).m_85950_(r, g, b, al0).m_7421_(1f, t0).m_5752_();
            vc.m_252986_(m, cx + c1 * (float) r1, cy, cz + s1 * (float) r1).m_85950_(r, g, b, al1).m_7421_(1f, t1).m_5752_();
            vc.m_252986_(m, cx + c1 * (float) r0, cy, cz + s1 * (float) r0).m_85950_(r, g, b, al1).m_7421_(0f, t1).m_5752_();
        }
    }

    /** Points along a horizontal arc of radius {@code radius} around {@code center}. */
    public static List<Vec3> arc(Vec3 center, double radius, double a0, double a1, int steps, double y) {
        // Yields steps + 1 points including both ends; y is an offset added to center's y, not an
        // absolute height.
        List<Vec3> pts = new ArrayList<>(steps + 1);
        for (int i = 0; i <= steps; i++) {
            double a = a0 + (a1 - a0) * i / steps;
            pts.add(new Vec3(center.f_82479_ + Math.cos(a) * radius, center.f_82480_ + y,
                    center.f_82481_ + Math.sin(a) * radius));
        }
        return pts;
    }

    /** Cubic-ease-out progression (fast start, decelerating finish). */
    public static float easeOut(float t) {
        // Input is not clamped. Example: t = 0.5 gives 1 - 0.125 = 0.875.
        float f = 1f - t;
        return 1f - f * f * f;
    }

    private VfxRender() {}
}
