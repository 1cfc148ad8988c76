// Stand-in for Minecraft's DamageTypes: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/**
 * Keys of the vanilla damage types the game makes. Their values register themselves into the
 * damage type registry when this class initialises, and join the tags the stand-in checks.
 */
public final class DamageTypes {
  private static final Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();

  public static final ResourceKey<DamageType> ON_FIRE = key("on_fire", "onFire");
  public static final ResourceKey<DamageType> FALL = key("fall", "fall");
  public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world", "outOfWorld");
  public static final ResourceKey<DamageType> MAGIC = key("magic", "magic");
  public static final ResourceKey<DamageType> WITHER = key("wither", "wither");
  public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob");
  public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player");
  public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic", "indirectMagic");
  public static final ResourceKey<DamageType> f_268440_ = key("thorns", "thorns");
  public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", "genericKill");

  static {
    Registry<DamageType> reg = BuiltInRegistries.DAMAGE_TYPE;
    VANILLA.forEach((k, v) -> {
      // Minecraft loads damage types from data into a per-world registry; this stub puts them in a
      // static built-in one instead.
      if (!reg.containsKey(k.location())) reg.register(k.location(), v);
    });
    // Falling out of the world and /kill get through anything; they, fire, falls, magic and
    // withering ignore armor.
    tag(DamageTypeTags.f_268738_, FELL_OUT_OF_WORLD, GENERIC_KILL);
    // Only the types listed here join these tags, whereas Minecraft's data-driven tags list many
    // more damage types.
    tag(DamageTypeTags.f_268490_, FELL_OUT_OF_WORLD, GENERIC_KILL, ON_FIRE, FALL, MAGIC, INDIRECT_MAGIC, WITHER);
    tag(DamageTypeTags.f_268745_, ON_FIRE);
  }

  private DamageTypes() {
  }

  private static ResourceKey<DamageType> key(String path, String msgId) {
    ResourceKey<DamageType> k = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(path));
    // Every type here gets 0.1 exhaustion; Minecraft gives out_of_world, magic, wither and
    // generic_kill 0.0.
    VANILLA.put(k, new DamageType(msgId));
    return k;
  }

  @SafeVarargs
  private static void tag(TagKey<DamageType> tag, ResourceKey<DamageType>... types) {
    for (ResourceKey<DamageType> t : types) BuiltInRegistries.DAMAGE_TYPE.addToTag(tag, t.location().toString());
  }

  /** Forces registration of the vanilla damage types. */
  public static void bootstrap() {
  }
}
