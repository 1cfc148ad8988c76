package com.solnevo.client;

import com.solnevo.client.renderer.CorruptionCrystalLayer;
import com.solnevo.vfx.GlowParticleOptions;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side corruption tracking + the corrupted-mob visuals.
 *
 * <p>Keeps the ids of entities marked as corrupted, spawns glow particles around them and adds a
 * crystal layer to the renderers that draw them.</p>
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class ClientCorruption {

    /**
     * These are entity ids, not entities. Ids only leave through the tick pruning below or on
     * logout.
     */
    private static final IntSet CORRUPTED = new IntOpenHashSet();
    /**
     * Weak keys, so a renderer that is discarded is not kept alive. Being in this set means the
     * renderer already has its crystal layer.
     */
    private static final Set<LivingEntityRenderer<?, ?>> WITH_CRYSTALS = Collections.newSetFromMap(new WeakHashMap<>());

    private ClientCorruption() {
    }

    public static void mark(int entityId) {
        CORRUPTED.add(entityId);
    }

    public static boolean isCorrupted(Entity e) {
        return CORRUPTED.contains(e.getId());
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing runs while paused, so particles and pruning stop.
        if (event.phase != TickEvent.Phase.END || mc.level == null || mc.isPaused()) {
            return;
        }

        long time = mc.level.getGameTime();
        // Works only on every 4th game tick, which is 5 times a second at 20 ticks per second.
        if (time % 4 != 0) {
            return;
        }

        RandomSource r = mc.level.random;
        CORRUPTED.removeIf(id -> {
            Entity e = mc.level.getEntity(id);
            // 400 is a multiple of 4, so this tick is always reached. An id unloaded at tick 396
            // is dropped at 400. One unloaded at 404 stays until 800.
            if (e == null) {
                // Not loaded right now - keep it briefly, it may stream back in.
                return (time % 400) == 0; // drop unloaded ids every 400 ticks
            }
            // Dead or non-living entities are dropped at once, so a reused id does not mark an
            // unrelated entity.
            if (!(e instanceof LivingEntity living) || !living.isAlive()) {
                return true;
            }
            // A 60% chance on each pass gives about 3 particles a second for each corrupted mob.
            if (r.nextFloat() < 0.6f) {
                // X and z fall within the bounding box around the centre. Y runs from the feet to
                // the top of the box.
                double x = e.getX() + (r.nextDouble() - 0.5) * e.getBbWidth();
                double y = e.getY() + r.nextDouble() * e.getBbHeight();
                double z = e.getZ() + (r.nextDouble() - 0.5) * e.getBbWidth();
                mc.level.addParticle(GlowParticleOptions.glow(r.nextBoolean() ? 0x9A3BFF : 0xD9B8FF, 0.05f, 18, -0.01f),
                        x, y, z, 0.0, 0.02, 0.0);
            }
            return false;
        });
    }

    /**
     * Give each mob renderer instance a corrupted-mob crystal layer, once, the first time it draws
     * a corrupted entity.
     */
    @SubscribeEvent
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntityRenderer renderer = event.getRenderer();
        // The set is only touched for corrupted entities. Renderers that never draw one get no
        // layer, and a layer once added is never removed.
        if (isCorrupted(event.getEntity()) && WITH_CRYSTALS.add(renderer)) {
            renderer.addLayer(new CorruptionCrystalLayer<>(renderer));
        }
    }

    /** Clear corruption state on disconnect so nothing leaks across servers. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Ids only mean something for the current connection. Renderer layers are left as they
        // are.
        CORRUPTED.clear();
    }
}
