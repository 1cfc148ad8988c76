// Stand-in for Botania's BotaniaSounds: only what solnevo calls, not the real library.
package vazkii.botania.common.handler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Botania's sound events, registered under botania: ids when this class initialises. */
public final class BotaniaSounds {
  public static final SoundEvent divaCharm = make("diva_charm");
  public static final SoundEvent gaiaMusic1 = make("gaia_music_1");
  public static final SoundEvent gaiaMusic2 = make("gaia_music_2");
  public static final SoundEvent gaiaTeleport = make("gaia_teleport");
  public static final SoundEvent missile = make("missile");
  public static final SoundEvent spreaderAddLens = make("spreader_add_lens");
  public static final SoundEvent spreaderRemoveLens = make("spreader_remove_lens");

  /**
   * Registers into the built-in registry at class load and skips ids already present; Botania
   * registers its sounds through a callback instead.
   */
  private static SoundEvent make(String name) {
    ResourceLocation id = new ResourceLocation("botania", name);
    SoundEvent e = SoundEvent.m_262824_(id);
    if (!BuiltInRegistries.SOUND_EVENT.containsKey(id)) {
      BuiltInRegistries.SOUND_EVENT.register(id, e);
    }
    return e;
  }

  /** Forces class initialisation (and so registration). */
  public static void init() {
  }

  private BotaniaSounds() {
  }
}
