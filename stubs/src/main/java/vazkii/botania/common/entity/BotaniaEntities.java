// Stand-in for Botania's BotaniaEntities: only what solnevo calls, not the real library.
package vazkii.botania.common.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Botania's entity types, registered under botania: ids when this class initialises. */
public final class BotaniaEntities {
  public static final EntityType<ManaBurstEntity> MANA_BURST = register("mana_burst",
      EntityType.Builder.<ManaBurstEntity>m_20704_(ManaBurstEntity::new, MobCategory.MISC)
          .m_20699_(0F, 0F).m_20712_("botania:mana_burst"));
  public static final EntityType<MagicLandmineEntity> MAGIC_LANDMINE = register("magic_landmine",
      EntityType.Builder.<MagicLandmineEntity>m_20704_(MagicLandmineEntity::new, MobCategory.MISC)
          .m_20699_(5F, 0.1F).m_20712_("botania:magic_landmine"));

  private static <T extends net.minecraft.world.entity.Entity> EntityType<T> register(String name, EntityType<T> type) {
    ResourceLocation id = new ResourceLocation("botania", name);
    if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
      BuiltInRegistries.ENTITY_TYPE.register(id, type);
    }
    return type;
  }

  /** Forces class initialisation (and so registration). */
  public static void init() {
  }

  private BotaniaEntities() {
  }
}
