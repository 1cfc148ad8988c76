/*
 * The Provider builds each particle from GlowParticleOptions and passes on its own glow flag,
 * which picks the size curve, brightness and render type. The constructor copies colour, size,
 * velocity and a jittered lifetime from the options. Each tick then recomputes size and alpha from
 * the age fraction. ADDITIVE sets the blend and depth state in its begin step and restores the
 * defaults in its end step.
 */
package com.solnevo.client.particle;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.solnevo.client.renderer.RenderUtil;
import com.solnevo.vfx.GlowParticleOptions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.Mth;

/**
 * A coloured mote whose sprite follows its age every tick (see {@link #m_5989_}) and whose alpha
 * fades along a {@code 1 - t^2} curve. Glowing motes shrink, render at full brightness and blend
 * additively; the others grow and use the translucent particle sheet.
 */
public class GlowParticle extends TextureSheetParticle {

    private final boolean glow;
    private final float baseSize;
    private final SpriteSet sprites;

    protected GlowParticle(ClientLevel level, double x, double y, double z, double vx, double vy,
                           double vz, GlowParticleOptions o, SpriteSet sprites, boolean glow) {
        super(level, x, y, z, vx, vy, vz);
        this.glow = glow;
        this.sprites = sprites;
        // Assigning the velocity after super replaces what the base constructor set, so motes move
        // exactly as requested.
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_107227_ = o.r();
        this.f_107228_ = o.g();
        this.f_107229_ = o.b();
        this.baseSize = o.size();
        this.f_107663_ = o.size();
        // Jitter life so motes spawned together don't all die together.
        this.f_107225_ = Math.max(2, o.lifetime()
                + this.f_107223_.m_188503_(Math.max(1, o.lifetime() / 4 + 1)));
        this.f_107226_ = o.gravity() * 20f;
        this.f_107219_ = false;
        this.f_172258_ = 0.96f;
        this.f_107230_ = glow ? 0.9f : 0.75f;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The sprite is only advanced while the particle has not been removed.
        if (!this.f_107220_) {
            // Advance the sprite with the particle's age every tick.
            this.m_108339_(this.sprites);
        }
        // t runs from 0 at spawn to about 1 at death; at t 0.5 a glowing mote is at 0.65 of its
        // base size with alpha 0.675.
        float t = (float) this.f_107224_ / this.f_107225_;
        if (this.glow) {
            this.f_107663_ = this.baseSize * (1f - 0.7f * t);
            this.f_107230_ = 0.9f * (1f - t * t);
        } else {
            // Non-glowing motes grow from 60% to 120% of their base size.
            this.f_107663_ = this.baseSize * (0.6f + 0.6f * t);
            this.f_107230_ = 0.75f * (1f - t * t);
        }
    }

    @Override
    protected int m_6355_(float partial) {
        return this.glow ? RenderUtil.FULL_BRIGHT : super.m_6355_(partial);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return this.glow ? ADDITIVE : ParticleRenderType.f_107431_;
    }

    public static final ParticleRenderType ADDITIVE = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textures) {
            // Depth writes are off so overlapping motes don't hide each other; SRC_ALPHA with ONE
            // adds each colour scaled by its alpha.
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
            // Restoring the default blend and depth mask keeps later render types unaffected.
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "SOLNEVO_ADDITIVE";
        }
    };

    /**
     * The value is clamped into the range 0 to 1.
     */
    static float clamp01(float value) {
        return Mth.m_14036_(value, 0f, 1f);
    }

    public record Provider(SpriteSet sprites, boolean glow) implements ParticleProvider<GlowParticleOptions> {
        @Override
        public Particle m_6966_(GlowParticleOptions o, ClientLevel level, double x, double y,
                                double z, double vx, double vy, double vz) {
            return new GlowParticle(level, x, y, z, vx, vy, vz, o, this.sprites, this.glow);
        }
    }
}
