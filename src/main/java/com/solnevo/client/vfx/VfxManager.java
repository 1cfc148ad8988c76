package com.solnevo.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.solnevo.SolneVo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Owns the live set of effects and drives them from two Forge client events:
 * <ul>
 *   <li>{@code ClientTickEvent} (END) advances ages and removes the finished;</li>
 *   <li>{@code RenderLevelStageEvent} (AFTER_PARTICLES) draws the survivors.</li>
 * </ul>
 *
 * <p>Additions are buffered in {@link #PENDING} and merged at the start of the next
 * tick or frame, so effects can be added without risking a
 * {@code ConcurrentModificationException} against the iteration over the live set.
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class VfxManager {

    /** Soft cap: new effects past this are dropped. */
    private static final int MAX_EFFECTS = 256;

    private static final List<Vfx> EFFECTS = new ArrayList<>();
    private static final List<Vfx> PENDING = new ArrayList<>();

    /**
     * Pending entries count toward the cap too, so a burst queued within one tick cannot push the
     * total past MAX_EFFECTS; once full, additions are discarded without notice.
     */
    public static void add(Vfx vfx) {
        if (EFFECTS.size() + PENDING.size() < MAX_EFFECTS) PENDING.add(vfx);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Tick events fire at both START and END; handling only END ages each effect once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (Minecraft.m_91087_().m_91104_()) return;

        // Merging first means an effect added since the last tick ages on this one.
        flush();
        // A crashing effect must never kill the client loop.
        EFFECTS.removeIf(v -> {
            try {
                // tick() returning false marks the effect finished, and it is removed in place.
                return !v.tick();
            } catch (RuntimeException e) {
                SolneVo.LOGGER.error("VFX error", e);
                return true;
            }
        });
        GlaiveCharge.tick();
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // Only one stage draws; without this check effects would be drawn once for every stage
        // event.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        render(event.getPoseStack(), event.getCamera(), event.getPartialTick());
    }

    /** Wipe everything on logout so an effect can never bleed into the next session. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        EFFECTS.clear();
        PENDING.clear();
    }

    private static void render(PoseStack poseStack, Camera camera, float partialTick) {
        // Flushing here too lets an effect added between ticks appear this frame, before its first
        // tick.
        flush();
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        VfxContext ctx = new VfxContext(poseStack, buffers, camera, partialTick);

        for (Vfx vfx : EFFECTS) {
            try {
                vfx.render(ctx);
            } catch (RuntimeException e) {
                SolneVo.LOGGER.error("VFX render error", e);
                // The effect stays in the list until the next tick's removeIf; this frame
                // continues with the remaining effects.
                vfx.age = vfx.duration; // mark the failing effect as finished
            }
        }
        // Draw the persistent overlay, then flush all buffered layers.
        GlaiveCharge.render(ctx);
        buffers.m_109911_();
    }

    private static void flush() {
        if (PENDING.isEmpty()) return;
        EFFECTS.addAll(PENDING);
        PENDING.clear();
    }

    private VfxManager() {}
}
