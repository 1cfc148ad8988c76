// Stand-in for Minecraft's WorldPresets: only what solnevo calls, not the real game.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the built-in world presets; each registers itself. */
public final class WorldPresets {
  public static final ResourceKey<WorldPreset> f_226438_ = register("flat", true);

  private WorldPresets() {}

  private static ResourceKey<WorldPreset> register(String name, boolean flat) {
    ResourceLocation id = new ResourceLocation("minecraft", name);
    BuiltInRegistries.byKey(Registries.f_256729_).register(id, new WorldPreset(name, flat));
    return ResourceKey.m_135785_(Registries.f_256729_, id);
  }
}
