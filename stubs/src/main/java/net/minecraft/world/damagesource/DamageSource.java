// Stand-in for Minecraft's DamageSource: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** One instance of damage: its type, the direct entity (arrow), the causing entity (shooter). */
public class DamageSource {
  private final Holder<DamageType> type;
  private final Entity causingEntity;
  private final Entity directEntity;
  private final Vec3 damageSourcePosition;

  public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
    this.type = type;
    this.causingEntity = causingEntity;
    this.directEntity = directEntity;
    this.damageSourcePosition = position;
  }

  public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
    this(type, directEntity, causingEntity, null);
  }

  public DamageSource(Holder<DamageType> type, Entity entity) {
    this(type, entity, entity);
  }

  public DamageSource(Holder<DamageType> type) {
    this(type, null, null, null);
  }

  public Entity m_7640_() {
    return directEntity;
  }

  public Entity m_7639_() {
    return causingEntity;
  }

  public boolean m_269533_(TagKey<DamageType> tag) {
    return type.m_203656_(tag);
  }

  public boolean m_276093_(ResourceKey<DamageType> key) {
    return key.equals(key());
  }

  private ResourceKey<DamageType> key() {
    Optional<ResourceKey<DamageType>> k = type.m_203543_();
    return k.orElse(null);
  }

  @Override
  public String toString() {
    // Shows the type's registry key, where the game shows the damage type's message id.
    return "DamageSource (" + key() + ")";
  }
}
