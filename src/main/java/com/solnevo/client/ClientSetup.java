/*
 * Registers the mod's client-only hooks on the mod event bus: a menu screen and an item model
 * predicate during client setup, then block-entity and entity renderers, a player armour layer,
 * block and item tint handlers, shaders, particle providers, extra models, tooltip factories, one
 * key mapping and a HUD overlay. Every handler is static and runs when Forge fires its event. The
 * handlers share only the public constants. The shader callbacks store each loaded shader in a
 * static field of CorruptedPoolRenderer.DarkanaWater or EventHorizon, and the renderers read those
 * fields afterwards.
 */
package com.solnevo.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.solnevo.SolneVo;
import com.solnevo.client.particle.GlowParticle;
import com.solnevo.client.renderer.AbilityRenderers;
import com.solnevo.client.renderer.CorruptedPoolRenderer;
import com.solnevo.client.renderer.CorruptedPylonRenderer;
import com.solnevo.client.renderer.CorruptedSpreaderRenderer;
import com.solnevo.client.renderer.DarkPixieRenderer;
import com.solnevo.client.renderer.DarkTerrasteelHelmetLayer;
import com.solnevo.client.renderer.EntityRenderers;
import com.solnevo.client.renderer.MachineRenderers;
import com.solnevo.client.screen.DarkanaAltarScreen;
import com.solnevo.client.tooltip.VeilTooltip;
import com.solnevo.client.vfx.EventHorizon;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.SpreaderTier;
import com.solnevo.mana.UnleashedManaPoolBlockEntity;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModMenus;
import com.solnevo.registry.ModParticles;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client-side MOD-bus event handlers. */
@Mod.EventBusSubscriber(modid = "solnevo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {}

    public static final String KEY_CATEGORY = "key.categories.solnevo";
    /**
     * Built when the class loads with default key code 86 (V, per the inline note), but it takes
     * effect only once onKeys registers it. It is public and static so other client code can poll
     * this one instance.
     */
    public static final KeyMapping TOGGLE_AMMO = new KeyMapping(
            "key.solnevo.toggle_ammo", InputConstants.Type.KEYSYM,
            86 /* V */, KEY_CATEGORY);

    // ── Block and item tint colours ──
    public static final int POOL_CORRUPTED = 0x8054D1, POOL_UNLEASHED = 0xA462D9;
    /**
     * Colours are 0xRRGGBB. The block and item handlers use the same constant for each block, so a
     * placed block and its item show the same tint.
     */
    public static final int SPREADER_CORRUPTED = 0x8054D1, SPREADER_BASIC = 0x7A52B8,
            SPREADER_GREATER = 0xB857DB, SPREADER_UNLEASHED = 0xA462D9;
    public static final int CORE = 0xC9A0FF;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // FMLClientSetupEvent handlers can run off the main thread, so the screen and
        // item-property registrations are deferred through enqueueWork onto the main thread.
        event.enqueueWork(() -> {
            // Binds the altar menu type to DarkanaAltarScreen, so opening that menu on the client
            // shows this screen.
            MenuScreens.m_96206_(ModMenus.DARKANA_ALTAR.get(),
                    (menu, inventory, title) -> new DarkanaAltarScreen(menu, inventory, title));
            // "full" model predicate
            for (var pool : List.of(ModItems.CORRUPTED_MANA_POOL, ModItems.UNLEASHED_MANA_POOL)) {
                // Adds a "full" property to both pool items. It yields 1F only when both checks on
                // the stack pass, the second reading the "RenderFull" flag, and 0F otherwise, so
                // item model overrides keyed on "full" can switch to a filled look.
                ItemProperties.register(pool.get(), SolneVo.id("full"),
                        (stack, level, entity, seed) ->
                                stack.m_41782_() && stack.m_41783_().m_128471_("RenderFull") ? 1F : 0F);
            }
        });
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Walks every player skin renderer and adds the helmet layer to each. Renderers that are
        // not a PlayerRenderer are skipped.
        for (String skin : event.getSkins()) {
            var renderer = event.getSkin(skin);
            if (renderer instanceof PlayerRenderer pr) {
                pr.m_115326_(new DarkTerrasteelHelmetLayer(pr));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Several types share a renderer. Both mana pool block entities use CorruptedPoolRenderer,
        // and CORRUPTED_GAIA and VOID_VESSEL both use EntityRenderers.Guardian.
        event.registerBlockEntityRenderer(ModBlockEntities.CORRUPTED_SPREADER.get(), CorruptedSpreaderRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CORRUPTED_MANA_POOL.get(), CorruptedPoolRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.UNLEASHED_MANA_POOL.get(), CorruptedPoolRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CONVERGENCE_CORE.get(), MachineRenderers.Convergence::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DARKANA_ALTAR.get(), MachineRenderers.Altar::new);
        event.registerBlockEntityRenderer(ModBlockEntities.VEIL_RIFT.get(), MachineRenderers.Rift::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TROPHY.get(), MachineRenderers.Trophy::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CORRUPTED_PYLON.get(), CorruptedPylonRenderer::new);

        event.registerEntityRenderer(ModEntities.DARKANA_BURST.get(), EntityRenderers.Burst::new);
        event.registerEntityRenderer(ModEntities.VEIL_BOLT.get(), EntityRenderers.Bolt::new);
        event.registerEntityRenderer(ModEntities.VEIL_HAZARD.get(), EntityRenderers.Hazard::new);
        event.registerEntityRenderer(ModEntities.RAGNAROK_CRYSTAL.get(), EntityRenderers.Crystal::new);
        event.registerEntityRenderer(ModEntities.DARK_PIXIE.get(), DarkPixieRenderer::new);
        event.registerEntityRenderer(ModEntities.SHADOW_ORB.get(), AbilityRenderers.ShadowOrb::new);
        event.registerEntityRenderer(ModEntities.SHADOW_FIELD.get(), AbilityRenderers.ShadowField::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_GAIA.get(), EntityRenderers.Guardian::new);
        event.registerEntityRenderer(ModEntities.VOID_VESSEL.get(), EntityRenderers.Guardian::new);
    }

    @SubscribeEvent
    public static void onBlockColors(RegisterColorHandlersEvent.Block event) {
        // Only tint index 0 is coloured. Any other index returns -1, which leaves that model part
        // untinted.
        event.register((s, l, p, tint) -> tint == 0 ? POOL_CORRUPTED : -1, ModBlocks.DARKANA_POOL.get());
        event.register((s, l, p, tint) -> tint == 0 ? POOL_CORRUPTED : -1, ModBlocks.CORRUPTED_MANA_POOL.get());
        // The unleashed pool's block colour depends on its block entity. If level and position are
        // present and the entity there is an UnleashedManaPoolBlockEntity of kind MANA, the result
        // is -1. Any other kind, a missing entity or a null level or position gives
        // POOL_UNLEASHED.
        event.register((s, l, p, tint) -> {
            if (tint != 0) return -1;
            if (l != null && p != null && l.m_7702_(p) instanceof UnleashedManaPoolBlockEntity be
                    && be.kind() == ManaKind.MANA) return -1; // plain mana stays untinted
            return POOL_UNLEASHED;
        }, ModBlocks.UNLEASHED_MANA_POOL.get());
        event.register((s, l, p, tint) -> tint == 0 ? POOL_CORRUPTED : -1, ModBlocks.DARKANA_ALTAR.get());
        event.register((s, l, p, tint) -> tint == 0 ? CORE : -1, ModBlocks.CONVERGENCE_CORE.get());
        event.register((s, l, p, tint) -> tint == 0 ? SPREADER_BASIC : -1, ModBlocks.DARKANA_SPREADER.get());
        event.register((s, l, p, tint) -> tint == 0 ? SPREADER_CORRUPTED : -1, ModBlocks.CORRUPTED_MANA_SPREADER.get());
        event.register((s, l, p, tint) -> tint == 0 ? SPREADER_GREATER : -1, ModBlocks.GREATER_CORRUPTED_MANA_SPREADER.get());
        event.register((s, l, p, tint) -> tint == 0 ? SPREADER_UNLEASHED : -1, ModBlocks.UNLEASHED_MANA_SPREADER.get());
    }

    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        // Item colour handlers get only the stack, with no block entity. So the unleashed pool
        // item is always POOL_UNLEASHED, even though the placed block can be untinted.
        event.register((s, tint) -> tint == 0 ? POOL_CORRUPTED : -1, ModBlocks.DARKANA_POOL.get());
        event.register((s, tint) -> tint == 0 ? POOL_CORRUPTED : -1, ModBlocks.CORRUPTED_MANA_POOL.get());
        event.register((s, tint) -> tint == 0 ? POOL_UNLEASHED : -1, ModBlocks.UNLEASHED_MANA_POOL.get());
        event.register((s, tint) -> tint == 0 ? POOL_CORRUPTED : -1, ModBlocks.DARKANA_ALTAR.get());
        event.register((s, tint) -> tint == 0 ? CORE : -1, ModBlocks.CONVERGENCE_CORE.get());
        event.register((s, tint) -> tint == 0 ? SPREADER_BASIC : -1, ModBlocks.DARKANA_SPREADER.get());
        event.register((s, tint) -> tint == 0 ? SPREADER_CORRUPTED : -1, ModBlocks.CORRUPTED_MANA_SPREADER.get());
        event.register((s, tint) -> tint == 0 ? SPREADER_GREATER : -1, ModBlocks.GREATER_CORRUPTED_MANA_SPREADER.get());
        event.register((s, tint) -> tint == 0 ? SPREADER_UNLEASHED : -1, ModBlocks.UNLEASHED_MANA_SPREADER.get());
    }

    @SubscribeEvent
    public static void onShaders(RegisterShadersEvent event) throws IOException {
        // Each shader is built from the event's resource provider with its own id and vertex
        // format. The callback stores the loaded instance in a static field. A failed load raises
        // IOException, which leaves this handler.
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                        SolneVo.id("darkana_pool"), DefaultVertexFormat.f_85820_),
                s -> CorruptedPoolRenderer.DarkanaWater.shader = s);
        // Event-horizon field shader
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                        SolneVo.id("event_horizon"), DefaultVertexFormat.f_85812_),
                s -> EventHorizon.shader = s);
    }

    @SubscribeEvent
    public static void onParticles(RegisterParticleProvidersEvent event) {
        // GLOW and MOTE share GlowParticle.Provider and differ only in the boolean passed to it.
        event.registerSpriteSet(ModParticles.GLOW.get(), s -> new GlowParticle.Provider(s, true));
        event.registerSpriteSet(ModParticles.MOTE.get(), s -> new GlowParticle.Provider(s, false));
    }

    @SubscribeEvent
    public static void onAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Registers an ornament and a core model for every SpreaderTier, so they are baked even
        // though no block state refers to them and CorruptedSpreaderRenderer can draw them.
        for (SpreaderTier tier : SpreaderTier.values()) {
            event.register(CorruptedSpreaderRenderer.ornament(tier));
            event.register(CorruptedSpreaderRenderer.core(tier));
        }
        // Registers one extra core model for the UNLEASHED tier with ManaKind.MANA. It is the only
        // tier and kind pair added beyond the per-tier loop.
        event.register(CorruptedSpreaderRenderer.core(SpreaderTier.UNLEASHED, ManaKind.MANA));
    }

    @SubscribeEvent
    public static void onTooltipFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        VeilTooltip.registerFactories(event);
    }

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_AMMO);
    }

    @SubscribeEvent
    public static void onOverlays(RegisterGuiOverlaysEvent event) {
        // Draws the "veil_hud" layer directly above the vanilla crosshair overlay through
        // VocHud.render.
        event.registerAbove(VanillaGuiOverlay.CROSSHAIR.id(), "veil_hud", VocHud::render);
    }
}
