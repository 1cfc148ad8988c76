// Stand-in for Minecraft's Registries: only what solnevo calls, not the real game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/** Keys of the registries (readable names, plus the run-time names the mod uses). */
public final class Registries {
  /**
   * This stub declares only these sixteen registry keys, while Minecraft's Registries holds a key
   * for every built-in and data-driven registry, such as biomes and dimension types.
   */
  public static final ResourceKey<Registry<Block>> f_256747_ = key("block");
  public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
  public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type");
  public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ =
      key("block_entity_type");
  public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = key("menu");
  public static final ResourceKey<Registry<RecipeType<?>>> f_256954_ = key("recipe_type");
  public static final ResourceKey<Registry<RecipeSerializer<?>>> f_256764_ =
      key("recipe_serializer");
  public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = key("particle_type");
  public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
  public static final ResourceKey<Registry<MobEffect>> f_256929_ = key("mob_effect");
  public static final ResourceKey<Registry<Attribute>> f_256728_ = key("attribute");
  public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
      key("creative_mode_tab");
  public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = key("enchantment");
  public static final ResourceKey<Registry<DamageType>> f_268580_ = key("damage_type");
  public static final ResourceKey<Registry<WorldPreset>> f_256729_ = key("worldgen/world_preset");
  public static final ResourceKey<Registry<Level>> DIMENSION = key("dimension");

  private Registries() {}

  private static <T> ResourceKey<Registry<T>> key(String path) {
    return ResourceKey.createRegistryKey(new ResourceLocation("minecraft", path));
  }
}
