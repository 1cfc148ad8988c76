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

  public static final Registry<Block> f_256975_ = byKey(Registries.f_256747_);
  public static final Registry<Item> f_257033_ = byKey(Registries.f_256913_);
  public static final Registry<EntityType<?>> ENTITY_TYPE = byKey(Registries.f_256939_);
  public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE =
      byKey(Registries.f_256922_);
  public static final Registry<RecipeType<?>> RECIPE_TYPE = byKey(Registries.f_256954_);
  public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER =
      byKey(Registries.f_256764_);
  public static final Registry<ParticleType<?>> f_257034_ = byKey(Registries.f_256890_);
  public static final Registry<SoundEvent> SOUND_EVENT = byKey(Registries.f_256840_);
  public static final Registry<MobEffect> MOB_EFFECT = byKey(Registries.f_256929_);
  public static final Registry<Attribute> ATTRIBUTE = byKey(Registries.f_256728_);
  public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB =
      byKey(Registries.f_279569_);
  public static final Registry<Enchantment> ENCHANTMENT = byKey(Registries.ENCHANTMENT);
  public static final Registry<DamageType> DAMAGE_TYPE = byKey(Registries.f_268580_);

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
