// Stand-in for Minecraft's BuiltInRegistries: only what solnevo calls, not the real game.
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The registries of the stand-in game, one per registry key. Unlike the real game the
 * data-driven ones (damage types, world presets) live here too; {@link #byKey} creates any
 * other registry (e.g. Forge's loot modifier serializers) on first use.
 */
public final class BuiltInRegistries {
  private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();

  public static final Registry<Block> BLOCK = byKey(Registries.BLOCK);
  public static final Registry<Item> ITEM = byKey(Registries.ITEM);
  public static final Registry<EntityType<?>> ENTITY_TYPE = byKey(Registries.ENTITY_TYPE);
  public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE =
      byKey(Registries.BLOCK_ENTITY_TYPE);
  public static final Registry<MenuType<?>> MENU = byKey(Registries.MENU);
  public static final Registry<RecipeType<?>> RECIPE_TYPE = byKey(Registries.RECIPE_TYPE);
  public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER =
      byKey(Registries.RECIPE_SERIALIZER);
  public static final Registry<ParticleType<?>> PARTICLE_TYPE = byKey(Registries.PARTICLE_TYPE);
  public static final Registry<SoundEvent> SOUND_EVENT = byKey(Registries.SOUND_EVENT);
  public static final Registry<MobEffect> MOB_EFFECT = byKey(Registries.MOB_EFFECT);
  public static final Registry<Attribute> ATTRIBUTE = byKey(Registries.ATTRIBUTE);
  public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB =
      byKey(Registries.CREATIVE_MODE_TAB);
  public static final Registry<Enchantment> ENCHANTMENT = byKey(Registries.ENCHANTMENT);
  public static final Registry<DamageType> DAMAGE_TYPE = byKey(Registries.DAMAGE_TYPE);

  public static final Registry<Block> f_256975_ = BLOCK;
  public static final Registry<Item> f_257033_ = ITEM;
  public static final Registry<ParticleType<?>> f_257034_ = PARTICLE_TYPE;

  private BuiltInRegistries() {}

  /** The registry for a key, created empty when first asked for. */
  @SuppressWarnings("unchecked")
  public static synchronized <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
    return (Registry<T>) ALL.computeIfAbsent(key.location(), k -> new Registry<>(key));
  }

  public static synchronized Collection<Registry<?>> all() {
    return Collections.unmodifiableCollection(ALL.values());
  }
}
