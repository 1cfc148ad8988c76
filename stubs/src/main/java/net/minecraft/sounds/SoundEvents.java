// Stand-in for Minecraft's SoundEvents: only what solnevo calls, not the real game.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds the mod plays; each registers itself under its minecraft: id. */
public final class SoundEvents {
  public static final SoundEvent f_11687_ = register("item.crossbow.shoot");
  public static final SoundEvent f_11912_ = register("block.enchantment_table.use");
  public static final SoundEvent f_11983_ = register("item.shield.break");
  public static final SoundEvent f_12019_ = register("entity.item.pickup");
  public static final SoundEvent f_12275_ = register("entity.player.levelup");
  public static final SoundEvent f_144050_ = register("block.amethyst_block.break");
  public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
  public static final SoundEvent f_144245_ = register("block.amethyst_block.hit");
  public static final SoundEvent f_276532_ = register("block.beacon.power_select");

  private SoundEvents() {}

  private static SoundEvent register(String path) {
    ResourceLocation id = new ResourceLocation("minecraft", path);
    return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
  }
}
