// Stand-in for Minecraft's EntityType: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: how to create one, its size, category and flags. */
public class EntityType<T extends Entity> {
  public static final EntityType<EnderMan> f_20566_ = register("enderman",
      Builder.<EnderMan>m_20704_(EnderMan::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F));
  public static final EntityType<Husk> f_20458_ = register("husk",
      Builder.<Husk>m_20704_(Husk::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
  public static final EntityType<IronGolem> f_20460_ = register("iron_golem",
      Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F));
  public static final EntityType<ItemFrame> f_20462_ = register("item_frame",
      Builder.<ItemFrame>m_20704_(ItemFrame::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
  public static final EntityType<ItemEntity> f_20461_ = register("item",
      Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
  public static final EntityType<Skeleton> f_20524_ = register("skeleton",
      Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
  public static final EntityType<Slime> f_20526_ = register("slime",
      Builder.<Slime>m_20704_(Slime::new, MobCategory.MONSTER).m_20699_(2.04F, 2.04F));
  public static final EntityType<Spider> f_20479_ = register("spider",
      Builder.<Spider>m_20704_(Spider::new, MobCategory.MONSTER).m_20699_(1.4F, 0.9F));
  public static final EntityType<Stray> f_20481_ = register("stray",
      Builder.<Stray>m_20704_(Stray::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
  public static final EntityType<Witch> f_20495_ = register("witch",
      Builder.<Witch>m_20704_(Witch::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
  public static final EntityType<WitherSkeleton> f_20497_ = register("wither_skeleton",
      Builder.<WitherSkeleton>m_20704_(WitherSkeleton::new, MobCategory.MONSTER).m_20719_().m_20699_(0.7F, 2.4F));
  public static final EntityType<Zombie> f_20501_ = register("zombie",
      Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
  /**
   * Unlike the game, which gives players a client tracking range of 32 and an update interval of
   * 2, this stub leaves them at the builder defaults of 5 and 3.
   */
  public static final EntityType<Player> f_20532_ = register("player",
      Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20716_().m_20699_(0.6F, 1.8F));

  private final EntityFactory<T> factory;
  private final MobCategory category;
  private final boolean serialize;
  private final boolean summon;
  private final boolean fireImmune;
  private final float width;
  private final float height;
  private final int clientTrackingRange;
  private final int updateInterval;
  private String descriptionId;

  public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon,
      boolean fireImmune, float width, float height, int clientTrackingRange, int updateInterval) {
    this.factory = factory;
    this.category = category;
    this.serialize = serialize;
    this.summon = summon;
    this.fireImmune = fireImmune;
    this.width = width;
    this.height = height;
    this.clientTrackingRange = clientTrackingRange;
    this.updateInterval = updateInterval;
  }

  private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
    return Registry.register(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation(id), builder.m_20712_(id));
  }

  public static ResourceLocation m_20613_(EntityType<?> type) {
    return BuiltInRegistries.ENTITY_TYPE.getKey(type);
  }

  /** A new entity of this type in the level (not yet added to it), or null if it cannot be made. */
  public T m_20615_(Level level) {
    return factory == null ? null : factory.m_20721_(this, level);
  }

  /** Whether entities of this type are kept when their level is saved (not players). */
  public boolean canSerialize() {
    return serialize;
  }

  public boolean m_20672_() {
    return fireImmune;
  }

  public float m_20678_() {
    return width;
  }

  public float m_20679_() {
    return height;
  }

  public String m_20675_() {
    if (descriptionId == null) {
      ResourceLocation id = m_20613_(this);
      // An unregistered type gets "entity.unregistered" here, where the game's
      // Util.makeDescriptionId gives "entity.unregistered_sadface".
      descriptionId = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }
    return descriptionId;
  }

  public Component m_20676_() {
    return Component.m_237115_(m_20675_());
  }

  @Override
  public String toString() {
    ResourceLocation id = m_20613_(this);
    // The game's toString returns the description id; this stub returns the registry id instead.
    return id == null ? "EntityType[unregistered]" : id.toString();
  }

  /** Makes an entity of a type in a level. */
  @FunctionalInterface
  public interface EntityFactory<T extends Entity> {
    T m_20721_(EntityType<T> type, Level level);
  }

  /** Collects the settings of an entity type. */
  public static class Builder<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private boolean serialize = true;
    private boolean summon = true;
    private boolean fireImmune;
    private float width = 0.6F;
    private float height = 1.8F;
    private int clientTrackingRange = 5;
    private int updateInterval = 3;

    private Builder(EntityFactory<T> factory, MobCategory category) {
      this.factory = factory;
      this.category = category;
    }

    public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
      return new Builder<>(factory, category);
    }

    /** A type that cannot be created by {@link EntityType#m_20615_} (players). */
    public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
      return new Builder<>((t, l) -> null, category);
    }

    public Builder<T> m_20699_(float width, float height) {
      this.width = width;
      this.height = height;
      return this;
    }

    public Builder<T> m_20716_() {
      this.summon = false;
      return this;
    }

    public Builder<T> m_20698_() {
      this.serialize = false;
      return this;
    }

    public Builder<T> m_20719_() {
      this.fireImmune = true;
      return this;
    }

    public Builder<T> m_20702_(int range) {
      this.clientTrackingRange = range;
      return this;
    }

    public Builder<T> m_20717_(int interval) {
      this.updateInterval = interval;
      return this;
    }

    /**
     * The id is ignored in this stub; in the game, build also uses it to look up a data-fixer type
     * for the entity.
     */
    public EntityType<T> m_20712_(String id) {
      return new EntityType<>(factory, category, serialize, summon, fireImmune, width, height,
          clientTrackingRange, updateInterval);
    }
  }
}
