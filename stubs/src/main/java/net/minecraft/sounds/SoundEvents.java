// Stand-in for Minecraft's SoundEvents: only what solnevo calls, not the real game.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds the mod plays; each registers itself under its minecraft: id. */
public final class SoundEvents {
  public static final SoundEvent CROSSBOW_SHOOT = register("item.crossbow.shoot");
  public static final SoundEvent ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use");
  public static final SoundEvent SHIELD_BREAK = register("item.shield.break");
  public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
  public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
  public static final SoundEvent AMETHYST_BLOCK_BREAK = register("block.amethyst_block.break");
  public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
  public static final SoundEvent AMETHYST_BLOCK_HIT = register("block.amethyst_block.hit");
  public static final SoundEvent BEACON_POWER_SELECT = register("block.beacon.power_select");

  public static final SoundEvent f_11687_ = CROSSBOW_SHOOT;
  public static final SoundEvent f_11912_ = ENCHANTMENT_TABLE_USE;
  public static final SoundEvent f_11983_ = SHIELD_BREAK;
  public static final SoundEvent f_12019_ = ITEM_PICKUP;
  public static final SoundEvent f_12275_ = PLAYER_LEVELUP;
  public static final SoundEvent f_144050_ = AMETHYST_BLOCK_BREAK;
  public static final SoundEvent f_144243_ = AMETHYST_BLOCK_CHIME;
  public static final SoundEvent f_144245_ = AMETHYST_BLOCK_HIT;
  public static final SoundEvent f_276532_ = BEACON_POWER_SELECT;

  private SoundEvents() {}

  private static SoundEvent register(String path) {
    ResourceLocation id = new ResourceLocation("minecraft", path);
    return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
  }
}
