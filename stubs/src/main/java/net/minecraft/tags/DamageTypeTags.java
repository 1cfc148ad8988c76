// Stand-in for Minecraft's DamageTypeTags: only what solnevo calls, not the real game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Vanilla damage type tags the mod checks. */
public final class DamageTypeTags {
  public static final TagKey<DamageType> f_268738_ =
      create("bypasses_invulnerability");

  public static final TagKey<DamageType> f_268745_ = create("is_fire");
  public static final TagKey<DamageType> f_268490_ = create("bypasses_armor");

  private DamageTypeTags() {}

  private static TagKey<DamageType> create(String name) {
    return TagKey.create(Registries.f_268580_, new ResourceLocation("minecraft", name));
  }
}
