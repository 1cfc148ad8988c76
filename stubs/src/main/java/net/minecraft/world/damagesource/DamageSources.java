// Stand-in for Minecraft's DamageSources: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Builds damage sources of the vanilla types, looked up in a level's damage type registry. */
public class DamageSources {
  private final Registry<DamageType> damageTypes;

  public DamageSources(RegistryAccess registries) {
    DamageTypes.bootstrap();
    this.damageTypes = registries.m_175515_(Registries.f_268580_);
  }

  private Holder<DamageType> holder(ResourceKey<DamageType> key) {
    return damageTypes.m_246971_(key);
  }

  public DamageSource source(ResourceKey<DamageType> key) {
    return new DamageSource(holder(key));
  }

  public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
    return new DamageSource(holder(key), entity);
  }

  public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
    return new DamageSource(holder(key), direct, causing);
  }

  /**
   * A new source is built on every call, while Minecraft creates this and the other fixed-type
   * sources once and returns the same object each time.
   */
  public DamageSource m_269425_() {
    return source(DamageTypes.MAGIC);
  }

  public DamageSource m_269104_(Entity direct, Entity causing) {
    return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
  }

  public DamageSource m_269333_(LivingEntity mob) {
    return source(DamageTypes.MOB_ATTACK, mob);
  }

  public DamageSource m_269075_(Player player) {
    return source(DamageTypes.PLAYER_ATTACK, player);
  }

  public DamageSource m_269374_(Entity entity) {
    return source(DamageTypes.f_268440_, entity);
  }

  public DamageSource wither() {
    return source(DamageTypes.WITHER);
  }

  public DamageSource onFire() {
    return source(DamageTypes.ON_FIRE);
  }

  public DamageSource fall() {
    return source(DamageTypes.FALL);
  }

  public DamageSource fellOutOfWorld() {
    return source(DamageTypes.FELL_OUT_OF_WORLD);
  }

  public DamageSource m_287172_() {
    return genericKill();
  }

  public DamageSource genericKill() {
    return source(DamageTypes.GENERIC_KILL);
  }
}
