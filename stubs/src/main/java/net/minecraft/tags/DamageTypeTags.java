// Stand-in for Minecraft's DamageTypeTags: only what solnevo calls, not the real game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Vanilla damage type tags the mod checks. */
public final class DamageTypeTags {
  public static final TagKey<DamageType> BYPASSES_INVULNERABILITY =
      create("bypasses_invulnerability");

  public static final TagKey<DamageType> IS_FIRE = create("is_fire");
  public static final TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor");

  public static final TagKey<DamageType> f_268738_ = BYPASSES_INVULNERABILITY;
  public static final TagKey<DamageType> f_268745_ = IS_FIRE;
  public static final TagKey<DamageType> f_268490_ = BYPASSES_ARMOR;

  private DamageTypeTags() {}

  private static TagKey<DamageType> create(String name) {
    return TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", name));
  }
}
