// Stand-in for Forge's ModLoadingContext: only what solnevo calls, not the real library.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Per-mod loading state: the active mod id and the configs it registered. */
public final class ModLoadingContext {
  private static final ModLoadingContext INSTANCE = new ModLoadingContext();

  private String activeNamespace = "minecraft";
  private final List<ModConfig> configs = new ArrayList<>();

  private ModLoadingContext() {
  }

  /**
   * One instance serves every thread here, whereas Forge keeps one context per thread.
   */
  public static ModLoadingContext get() {
    return INSTANCE;
  }

  public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
    configs.add(new ModConfig(type, spec, activeNamespace));
  }

  public String getActiveNamespace() {
    return activeNamespace;
  }

  /** Set by ModLoader while a mod is constructed. */
  public void setActiveNamespace(String modId) {
    activeNamespace = modId;
  }

  public List<ModConfig> configs() {
    return Collections.unmodifiableList(configs);
  }

  /** Clears the registered configs (used by ModLoader before a load). */
  public void clear() {
    configs.clear();
  }
}
