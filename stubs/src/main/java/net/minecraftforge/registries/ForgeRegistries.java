// Stand-in for Forge's ForgeRegistries: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/** Forge registry views, backed by the same BuiltInRegistries objects as vanilla code. */
public final class ForgeRegistries {
  public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.f_256747_);
  public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.f_256913_);
  public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.f_256939_);
  public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
      new ForgeRegistry<>(Registries.f_256922_);
  public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(Registries.f_256798_);
  public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = new ForgeRegistry<>(Registries.f_256954_);
  public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS =
      new ForgeRegistry<>(Registries.f_256764_);
  public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(Registries.f_256890_);
  public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(Registries.f_256840_);
  public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(Registries.f_256929_);
  public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(Registries.f_256728_);
  /**
   * In Forge this field is a Supplier of the registry, because Forge creates that registry itself
   * during loading; here it is a plain view built when the class loads, over the key declared in
   * Keys.
   */
  public static final IForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
      new ForgeRegistry<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

  private ForgeRegistries() {
  }

  /** Every Forge view, blocks first and items second (the order the loader fills registries in). */
  public static List<IForgeRegistry<?>> all() {
    return List.of(BLOCKS, ITEMS, ENTITY_TYPES, BLOCK_ENTITY_TYPES, MENU_TYPES, RECIPE_TYPES, RECIPE_SERIALIZERS,
        PARTICLE_TYPES, SOUND_EVENTS, MOB_EFFECTS, ATTRIBUTES, GLOBAL_LOOT_MODIFIER_SERIALIZERS);
  }

  /** Keys of registries Forge adds. */
  public static final class Keys {
    public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
        ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));

    private Keys() {
    }
  }
}
