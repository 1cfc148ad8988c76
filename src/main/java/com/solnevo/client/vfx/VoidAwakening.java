/*
 * Drives a timed void-awakening visual effect around one ground point: onTick spawns client
 * particles, and render draws stacked ground quads, arena walls, a beam column and billboards
 * every frame. Both methods read the inherited age against rise, the end of the gathering phase,
 * and against duration, which the constructor sets to rise + 40. Before rise, particles are pulled
 * toward a core 1.5 blocks above the ground while the drawn layers grow in. On exactly tick rise a
 * one-off burst of 90 particles fires, and render then plays expanding rings while every layer
 * fades over the remaining 40 ticks.
 */
package com.solnevo.client.vfx;

import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Пробуждение Бездны. Первые {@code rise} тиков тьма и осколки сходятся к эпицентру,
 * под ногами расцветают руны, вихрь разгоняется, поднимается столб мощи.
 * На тике {@code rise} происходит извержение, после чего эффект гаснет за 40 тиков.
 */
public final class VoidAwakening extends Vfx
{
    /**
     * Packed RGB colours, passed as tints to both the particle options and the render calls.
     */
    private static final int VOID = 0x07030C;
    private static final int VIOLET = 0x9A3BFF;
    private static final int LILAC = 0xE0B0FF;

    private final Vec3 ground;
    private final float arena;
    private final int rise;

    public VoidAwakening(Vec3 center, float arena, int ticks)
    {
        // The point is lifted 0.01 above center, and render adds further offsets from 0.01 to
        // 0.07, so stacked ground quads each sit at a distinct height.
        this.ground = center.add(0D, 0.01D, 0D);
        this.arena = arena;
        // Rise is floored at 20 ticks, so ticks = 5 gives rise 20 and duration 60; this also keeps
        // the divisions by rise in onTick and render away from zero.
        this.rise = Math.max(20, ticks);
        this.duration = this.rise + 40;
    }

    /**
     * Smoothstep: clamps x to [0, 1] and returns 3x² − 2x³, so 0.25 maps to 0.15625 and 0.5 to
     * 0.5.
     */
    private static float smooth(float x)
    {
        x = Mth.clamp(x, 0F, 1F);
        return x * x * (3F - 2F * x);
    }

    @Override
    protected void onTick()
    {
        ClientLevel level = Minecraft.getInstance().level;
        // Without a client level there is nowhere to add particles, so the tick does nothing.
        if (level == null) return;
        RandomSource r = level.getRandom();
        Vec3 core = this.ground.add(0D, 1.5D, 0D);

        if (this.age < this.rise)
        {
            // сбор: тёмные осколки, стекающиеся к эпицентру
            float t = (float) this.age / this.rise;
            // The count grows with progress: 2 at the start, and with density 1 it reaches 2 +
            // (int) 5.7 = 7 at t = 0.95.
            int n = 2 + (int) (t * 6F * VocParticles.density());
            for (int i = 0; i < n; i++)
            {
                double a = r.nextDouble() * Math.PI * 2D;
                // Spawn points sit at a random angle, between 0.55 and 1.0 of the arena radius,
                // and 0.2 to 2.7 blocks above the ground.
                double d = this.arena * (0.55D + 0.45D * r.nextDouble());
                Vec3 at = this.ground.add(Math.cos(a) * d, 0.2D + r.nextDouble() * 2.5D, Math.sin(a) * d);
                // Velocity aims at the core and is 0.03 to 0.05 of the offset, so the inflow
                // quickens as t grows.
                Vec3 v = core.subtract(at).scale(0.03D + 0.02D * t);
                // Every third particle (i = 0, 3, 6 …) is a violet glow, and the rest are void
                // motes.
                level.addParticle(i % 3 == 0 ? GlowParticleOptions.glow(VIOLET, 0.12F, 30)
                                              : GlowParticleOptions.mote(VocParticles.VOID, 0.3F, 30, 0F),
                        at.x, at.y, at.z, v.x, v.y, v.z);
            }
        }
        else if (this.age == this.rise)
        {
            // извержение — разовый шквал мощи
            for (int i = 0; i < 90; i++)
            {
                // Each direction is horizontal plus an upward part of 0.15 to 0.65, scaled by 0.5
                // to 1.2, so the burst spreads outward and up from the core.
                double a = r.nextDouble() * Math.PI * 2D;
                Vec3 v = new Vec3(Math.cos(a), 0.15D + r.nextDouble() * 0.5D, Math.sin(a))
                        .scale(0.5D + r.nextDouble() * 0.7D);
                // Every fourth particle is lilac, and lifetimes run from 24 to 35 ticks.
                level.addParticle(GlowParticleOptions.glow(i % 4 == 0 ? LILAC : VIOLET, 0.2F, 24 + r.nextInt(12), 0.01F),
                        core.x, core.y, core.z, v.x, v.y, v.z);
            }
        }
    }

    @Override
    public void render(VfxContext ctx)
    {
        // Adding partialTick lets the animation move smoothly between game ticks.
        float time = this.age + ctx.partialTick;
        // t is gathering progress and holds at 1 after rise; after stays 0 until rise, then runs
        // to 1 across the 40-tick tail.
        float t = Mth.clamp(time / this.rise, 0F, 1F);
        float after = Mth.clamp((time - this.rise) / (this.duration - this.rise), 0F, 1F);
        float fade = 1F - after;
        // Gather finishes at 35% of rise; with rise 100 the ground layers reach full size at time
        // 35.
        float gather = VfxRender.easeOut(Math.min(1F, t / 0.35F));

        Matrix4f pose = ctx.pose();
        Vec3 cam = ctx.cam;

        // тёмная плоть Бездны под ногами
        VfxRender.groundQuad(ctx.soft(VfxRender.SMOKE), pose, cam, this.ground.add(0D, 0.01D, 0D),
                this.arena * 1.2F * gather, time * 0.002F, VOID, 0.8F * gather * fade);
        // тлеющие жилы мощи под тьмой
        VfxRender.groundQuad(ctx.glow(VfxRender.VEINS), pose, cam, this.ground.add(0D, 0.02D, 0D),
                this.arena * (0.95F + 0.3F * after) * gather, 0F, VIOLET,
                (0.45F + 0.25F * Mth.sin(time * 0.25F)) * gather * fade);

        // кольцо рун; вращение ускоряется к концу сбора
        float spin = time * (0.01F + 0.06F * t * t);
        // Spin advances 0.01 per unit of time at the start and 0.07 at t = 1; the sigil below
        // turns the opposite way 1.6 times as fast.
        VfxRender.groundQuad(ctx.glow(VfxRender.RUNES), pose, cam, this.ground.add(0D, 0.03D, 0D),
                7.5F * gather, spin, VIOLET, 0.9F * gather * fade);
        // светящийся сигил в центре; расцветает и тухнет одновременно с рунами
        VfxRender.groundQuad(ctx.glow(VfxRender.SIGIL), pose, cam, this.ground.add(0D, 0.04D, 0D),
                4F * gather, -spin * 1.6F, LILAC, 0.75F * gather * fade);
        // The outer ring turns at half the rune speed.
        VfxRender.groundQuad(ctx.glow(VfxRender.RING), pose, cam, this.ground.add(0D, 0.05D, 0D),
                8F * gather, spin * 0.5F, LILAC, 0.5F * gather * fade);

        // стены мощи — клетка арены; поднимаются вместе со сбором, гаснут с концом
        VfxRender.wall(ctx.soft(VfxRender.WHITE), pose, cam, this.ground.add(0D, 0.02D, 0D),
                this.arena, 5F * gather, 96, VOID, 0.55F * gather * fade, 0F);
        // A lower violet glow band, 1.6 instead of 5 high, is laid over the dark soft wall on the
        // same radius.
        VfxRender.wall(ctx.glow(VfxRender.WHITE), pose, cam, this.ground.add(0D, 0.02D, 0D),
                this.arena, 1.6F * gather, 96, VIOLET, 0.45F * gather * fade, 0F);

        // столб мощи — поднимается во время сбора и гаснет к его концу
        float pillar = smooth((t - 0.12F) / 0.25F) * (1F - smooth((t - 0.85F) / 0.15F));
        // The pillar rises over t 0.12–0.37 and falls over 0.85–1.0, so it is zero once rise is
        // reached; near-invisible values skip all of the drawing.
        if (pillar > 0.01F)
        {
            // Width grows from 1.2 to 3.6 as the pillar reaches full strength.
            float width = 1.2F + 2.4F * pillar;
            List<Vec3> column = List.of(this.ground, this.ground.add(0D, 9D, 0D), this.ground.add(0D, 22D, 0D));
            // The three ribbons are a wider dark shell, a violet body and a lilac core at a
            // quarter of the width.
            VfxRender.ribbon(ctx.soft(VfxRender.BEAM), pose, cam, column, width * 1.3F, VOID, 0.85F * pillar, 0F);
            VfxRender.ribbon(ctx.glow(VfxRender.BEAM), pose, cam, column, width, VIOLET, 0.6F * pillar, 0F);
            VfxRender.ribbon(ctx.glow(VfxRender.BEAM), pose, cam, column, width * 0.25F, LILAC, 0.7F * pillar, 0F);
            // тёмные клубы, плывущие вверх внутри столба
            for (int i = 0; i < 6; i++)
            {
                // The six puffs are spaced 1/6 apart and each loops about every 83 time units;
                // they grow and fade as h approaches 1.
                float h = (time * 0.012F + i / 6F) % 1F;
                Vec3 p = this.ground.add(0D, h * 12F, 0D);
                VfxRender.billboard(ctx.soft(VfxRender.SMOKE), pose, ctx.camRot, cam, p,
                        (1.4F + h * 2.5F) * pillar, time * 0.03F + i, VOID, 0.7F * pillar * (1F - h));
            }
        }

        // ядро — вспышка в столбе незадолго до извержения
        float core = smooth((t - 0.7F) / 0.18F) * (1F - smooth((t - 0.88F) / 0.08F));
        // The core rises over t 0.7–0.88 and falls over 0.88–0.96, so it burns out just before the
        // eruption.
        if (core > 0.01F)
        {
            // The heart sits at 8.2 blocks, just under the 9-block joint of the column.
            Vec3 heart = this.ground.add(0D, 8.2D, 0D);
            VfxRender.billboard(ctx.glow(VfxRender.GLOW), pose, ctx.camRot, cam, heart, 0.6F + 2.4F * core, 0F, VIOLET, core);
            // A smaller white billboard on top of the violet one gives the flash a hot centre.
            VfxRender.billboard(ctx.glow(VfxRender.GLOW), pose, ctx.camRot, cam, heart, 0.3F + 1.1F * core, 0F, 0xFFFFFF, core);
        }

        // извержение: вспышка и расходящиеся кольца
        if (after > 0F)
        {
            // The flash falls off quadratically, so at after = 0.5 it is down to 0.25.
            float out = VfxRender.easeOut(after);
            float flash = (1F - after) * (1F - after);
            VfxRender.billboard(ctx.glow(VfxRender.GLOW), pose, ctx.camRot, cam, this.ground.add(0D, 1.4D, 0D),
                    2F + 4F * out, 0F, LILAC, 0.7F * flash);
            VfxRender.groundQuad(ctx.glow(VfxRender.RING), pose, cam, this.ground.add(0D, 0.06D, 0D),
                    this.arena * 1.1F * out, after, VIOLET, 0.95F * (1F - after));
            // The second ring starts at after = 1/3 and completes at after = 1, so it trails the
            // first.
            float late = Math.max(0F, after * 1.5F - 0.5F);
            if (late > 0F)
            {
                VfxRender.groundQuad(ctx.glow(VfxRender.RING), pose, cam, this.ground.add(0D, 0.07D, 0D),
                        this.arena * VfxRender.easeOut(late), -after, LILAC, 0.7F * (1F - late));
            }
            // The wall expands outward while its height and alpha shrink to zero.
            VfxRender.wall(ctx.glow(VfxRender.WHITE), pose, cam, this.ground.add(0D, 0.03D, 0D),
                    this.arena * 1.05F * out, 3F * (1F - after), 96, LILAC, 0.5F * (1F - after), 0F);
        }
    }
}
