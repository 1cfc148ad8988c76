/*
 * Forge entry point for the solnevo mod. The constructor takes the mod event bus and attaches
 * every deferred register to it, so each registry's entries get created when Forge fires that
 * registry's event. It then registers a server config and a client config and adds a common-setup
 * listener. That listener queues network channel setup and Patchouli multiblock registration. The
 * static id helper builds resource locations in this mod's namespace.
 */
package com.solnevo;

import com.mojang.logging.LogUtils;
import com.solnevo.config.VocConfig;
import com.solnevo.integration.PatchouliCompat;
import com.solnevo.network.VocNetwork;
import com.solnevo.registry.ModAttributes;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModCreativeTabs;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModLootModifiers;
import com.solnevo.registry.ModMenus;
import com.solnevo.registry.ModParticles;
import com.solnevo.registry.ModRecipes;
import com.solnevo.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * The annotation reads MODID, so the loader and every id built through id() share one namespace
 * string.
 */
@Mod(SolneVo.MODID)
public final class SolneVo {
  public static final String MODID = "solnevo";
  public static final Logger LOGGER = LogUtils.getLogger();

  public SolneVo() {
    // Each register call below must run while the mod is being constructed, before Forge fires the
    // registry events.
    IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

    ModBlocks.BLOCKS.register(bus);
    ModItems.ITEMS.register(bus);
    ModBlockEntities.BLOCK_ENTITIES.register(bus);
    ModEntities.ENTITIES.register(bus);
    ModMenus.MENUS.register(bus);
    ModRecipes.TYPES.register(bus);
    ModRecipes.SERIALIZERS.register(bus);
    ModParticles.PARTICLES.register(bus);
    ModSounds.SOUNDS.register(bus);
    ModEffects.EFFECTS.register(bus);
    ModAttributes.ATTRIBUTES.register(bus);
    ModLootModifiers.LOOT_MODIFIERS.register(bus);
    ModCreativeTabs.TABS.register(bus);

    // The server config is synced from the server to clients, while the client config stays local
    // to each client.
    ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, VocConfig.SERVER_SPEC);
    ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, VocConfig.CLIENT_SPEC);

    bus.addListener(this::commonSetup);
  }

  private void commonSetup(FMLCommonSetupEvent event) {
    // enqueueWork defers the lambda to the main thread, because common setup may run in parallel
    // with other mods' setup.
    event.enqueueWork(() -> {
      VocNetwork.register();
      PatchouliCompat.registerMultiblocks();
    });
  }

  /**
   * Builds an id in this mod's namespace. For example, id("pylon") gives solnevo:pylon.
   */
  public static ResourceLocation id(String path) {
    return new ResourceLocation(MODID, path);
  }
}
