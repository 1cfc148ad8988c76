// Stand-in for Minecraft's DamageSource: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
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

  public DamageSource(Holder<DamageType> type, Vec3 position) {
    this(type, null, null, position);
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

  public Vec3 m_7270_() {
    if (damageSourcePosition != null) return damageSourcePosition;
    return directEntity != null ? directEntity.m_20182_() : null;
  }

  public DamageType m_269415_() {
    return type.m_203334_();
  }

  public Holder<DamageType> m_269150_() {
    return type;
  }

  public String m_19385_() {
    return m_269415_().msgId();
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

  /** The chat line announcing a death by this damage. */
  public Component m_6157_(LivingEntity killed) {
    String base = "death.attack." + m_19385_();
    Entity by = causingEntity != null ? causingEntity : directEntity;
    if (by != null) {
      return Component.m_237110_(base + ".player", killed.m_5446_(), by.m_5446_());
    }
    return Component.m_237110_(base, killed.m_5446_());
  }

  @Override
  public String toString() {
    return "DamageSource (" + key() + ")";
  }
}
