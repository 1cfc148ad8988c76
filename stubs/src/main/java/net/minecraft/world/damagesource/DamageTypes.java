// Stand-in for Minecraft's DamageTypes: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Keys of the vanilla damage types. Their values register themselves into the damage type
 * registry when this class initialises. The vanilla damage type tags are answered from the small
 * table here when no tag data was loaded.
 */
public final class DamageTypes {
  private static final Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();

  public static final ResourceKey<DamageType> IN_FIRE = key("in_fire", "inFire");
  public static final ResourceKey<DamageType> ON_FIRE = key("on_fire", "onFire");
  public static final ResourceKey<DamageType> LAVA = key("lava", "lava");
  public static final ResourceKey<DamageType> IN_WALL = key("in_wall", "inWall");
  public static final ResourceKey<DamageType> DROWN = key("drown", "drown");
  public static final ResourceKey<DamageType> FALL = key("fall", "fall");
  public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world", "outOfWorld");
  public static final ResourceKey<DamageType> GENERIC = key("generic", "generic");
  public static final ResourceKey<DamageType> MAGIC = key("magic", "magic");
  public static final ResourceKey<DamageType> WITHER = key("wither", "wither");
  public static final ResourceKey<DamageType> STARVE = key("starve", "starve");
  public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob");
  public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player");
  public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic", "indirectMagic");
  public static final ResourceKey<DamageType> f_268440_ = key("thorns", "thorns");
  public static final ResourceKey<DamageType> EXPLOSION = key("explosion", "explosion");
  public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", "genericKill");

  private static final Set<ResourceKey<DamageType>> BYPASSES_INVULNERABILITY = Set.of(FELL_OUT_OF_WORLD, GENERIC_KILL);
  private static final Set<ResourceKey<DamageType>> BYPASSES_ARMOR = Set.of(ON_FIRE, IN_WALL, DROWN, FALL,
      FELL_OUT_OF_WORLD, GENERIC, MAGIC, WITHER, STARVE, INDIRECT_MAGIC, GENERIC_KILL);
  private static final Set<ResourceKey<DamageType>> IS_FIRE = Set.of(IN_FIRE, ON_FIRE, LAVA);
  private static final Set<ResourceKey<DamageType>> IS_EXPLOSION = Set.of(EXPLOSION);
  private static final Set<ResourceKey<DamageType>> IS_FALL = Set.of(FALL);

  static {
    Registry<DamageType> reg = BuiltInRegistries.DAMAGE_TYPE;
    VANILLA.forEach((k, v) -> {
      if (!reg.containsKey(k.location())) reg.register(k.location(), v);
    });
  }

  private DamageTypes() {
  }

  private static ResourceKey<DamageType> key(String path, String msgId) {
    ResourceKey<DamageType> k = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(path));
    VANILLA.put(k, new DamageType(msgId));
    return k;
  }

  /** Forces registration of the vanilla damage types. */
  public static void bootstrap() {
  }

  /** Vanilla membership of the vanilla damage type tags, used when no tag data is loaded. */
  static boolean inBuiltinTag(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
    if (type == null || !"minecraft".equals(tag.location().m_135827_())) return false;
    return switch (tag.location().m_135815_()) {
      case "bypasses_invulnerability", "bypasses_resistance", "bypasses_effects", "bypasses_enchantments" ->
          BYPASSES_INVULNERABILITY.contains(type);
      case "bypasses_armor" -> BYPASSES_ARMOR.contains(type);
      case "is_fire" -> IS_FIRE.contains(type);
      case "is_explosion" -> IS_EXPLOSION.contains(type);
      case "is_fall" -> IS_FALL.contains(type);
      default -> false;
    };
  }
}
