// Stand-in for Forge's client mod loading: only what solnevo needs, not the real library.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Stand-in-only loader for the client side. {@link #load(IEventBus)} posts the client
 * registration events on the mod bus and keeps what was registered, then posts
 * FMLClientSetupEvent and runs its enqueued work. The registries below are what the client uses.
 */
public final class ClientModLoader {
  private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
  private static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>();
  private static final Map<Block, BlockColor> BLOCK_COLORS = new HashMap<>();
  private static final Map<Item, ItemColor> ITEM_COLORS = new HashMap<>();
  private static final Map<Class<? extends TooltipComponent>, Function<TooltipComponent, ClientTooltipComponent>>
      TOOLTIP_FACTORIES = new LinkedHashMap<>();
  private static final List<RegisterShadersEvent.Entry> SHADERS = new ArrayList<>();
  private static final Set<ResourceLocation> ADDITIONAL_MODELS = new LinkedHashSet<>();
  private static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_PROVIDERS = new LinkedHashMap<>();
  private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_PROVIDERS =
      new LinkedHashMap<>();
  private static final Map<EntityType<?>, EntityRenderer<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
  private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();
  private static final Map<String, EntityRenderer<? extends Player>> SKINS = new LinkedHashMap<>();
  private static final List<String> FAILURES = new ArrayList<>();
  private static boolean loaded;

  private ClientModLoader() {
  }

  /** Posts the client events on the mod bus (once) and keeps the registrations. */
  public static void load(IEventBus modBus) {
    if (loaded) {
      return;
    }
    loaded = true;
    Minecraft mc = Minecraft.m_91087_();
    String namespace = ModLoadingContext.get().getActiveNamespace();
    // The loaded mods' assets/MODID/lang/en_us.json, as the client reads its language at start.
    net.minecraft.locale.Language.m_128107_().loadFromClasspath(ClientModLoader.class.getClassLoader(), "en_us",
        net.minecraftforge.fml.ModLoader.mods().keySet());

    modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));

    for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
      OVERLAYS.add(o.type());
    }
    // Botania's own HUD (wand readouts of blocks), which Botania registers for itself.
    OVERLAYS.add(new NamedGuiOverlay(new ResourceLocation("botania", "hud"), vazkii.botania.client.gui.HUDHandler::render));
    modBus.post(new RegisterGuiOverlaysEvent(OVERLAYS, namespace));

    modBus.post(new RegisterParticleProvidersEvent(mc.f_91061_));
    modBus.post(new RegisterColorHandlersEvent.Block(BLOCK_COLORS));
    modBus.post(new RegisterColorHandlersEvent.Item(ITEM_COLORS));
    modBus.post(new RegisterClientTooltipComponentFactoriesEvent(TOOLTIP_FACTORIES));

    modBus.post(new RegisterShadersEvent(ResourceProvider.classpath(), SHADERS));
    // Each callback runs once, right after registration, with the shader as built; in Forge it
    // runs each time shaders reload.
    for (RegisterShadersEvent.Entry e : SHADERS) {
      e.onLoaded().accept(e.shader());
    }

    modBus.post(new ModelEvent.RegisterAdditional(ADDITIONAL_MODELS));
    mc.m_91304_().bakeAdditional(ADDITIONAL_MODELS);

    modBus.post(new EntityRenderersEvent.RegisterRenderers(ENTITY_PROVIDERS, BLOCK_ENTITY_PROVIDERS));
    buildRenderers(mc);
    modBus.post(new EntityRenderersEvent.AddLayers(ENTITY_RENDERERS, SKINS));

    FMLClientSetupEvent setup = new FMLClientSetupEvent();
    // Listeners run one after another on this thread, and the enqueued work runs straight after;
    // FML dispatches this event to mods in parallel.
    modBus.post(setup);
    setup.runEnqueuedWork();
  }

  private static EntityRendererProvider.Context entityContext(Minecraft mc) {
    return new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91304_(), mc.m_167973_());
  }

  private static void buildRenderers(Minecraft mc) {
    EntityRendererProvider.Context ctx = entityContext(mc);
    for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> e : ENTITY_PROVIDERS.entrySet()) {
      try {
        ENTITY_RENDERERS.put(e.getKey(), e.getValue().m_174009_(ctx));
      } catch (RuntimeException ex) {
        FAILURES.add("entity renderer for " + e.getKey() + ": " + ex);
      }
    }
    SKINS.put("default", new PlayerRenderer(ctx, false));
    SKINS.put("slim", new PlayerRenderer(ctx, true));
    mc.m_91290_().setRenderers(ENTITY_RENDERERS);
    mc.m_91290_().setPlayerRenderers(SKINS);

    BlockEntityRendererProvider.Context bctx = new BlockEntityRendererProvider.Context(mc.m_167973_());
    for (Map.Entry<BlockEntityType<?>, BlockEntityRendererProvider<?>> e : BLOCK_ENTITY_PROVIDERS.entrySet()) {
      try {
        BLOCK_ENTITY_RENDERERS.put(e.getKey(), e.getValue().m_173570_(bctx));
      } catch (RuntimeException ex) {
        FAILURES.add("block entity renderer for " + e.getKey() + ": " + ex);
      }
    }
    mc.m_167982_().setRenderers(BLOCK_ENTITY_RENDERERS);
    for (String f : FAILURES) {
      System.err.println("[ClientModLoader] could not build " + f);
    }
  }

  /** HUD overlays, bottom first. */
  public static List<NamedGuiOverlay> overlays() {
    return Collections.unmodifiableList(OVERLAYS);
  }

  public static List<KeyMapping> keyMappings() {
    return Collections.unmodifiableList(KEY_MAPPINGS);
  }

  /** The client component for tooltip data, made by the factory registered for its class; null if none. */
  public static ClientTooltipComponent tooltipComponent(TooltipComponent data) {
    // Walks up the superclasses, so a factory for a parent class also serves subclasses; Forge
    // looks up only the exact class.
    for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
      Function<TooltipComponent, ClientTooltipComponent> f = TOOLTIP_FACTORIES.get(c);
      if (f != null) {
        return f.apply(data);
      }
    }
    return null;
  }
}
