// Stand-in for Minecraft's CombatRules: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

/** Armor math: how much of a hit is left after armor points and toughness. */
public final class CombatRules {
  private CombatRules() {
  }

  public static float m_19272_(float damage, float armor, float toughness) {
    float f = 2.0F + toughness / 4.0F;
    float effective = Math.max(armor * 0.2F, Math.min(20.0F, armor - damage / f));
    return damage * (1.0F - effective / 25.0F);
  }

  /** Damage left after enchantment protection points (capped at 20 = 80%). */
  public static float m_19269_(float damage, float protection) {
    float p = Math.max(0.0F, Math.min(20.0F, protection));
    return damage * (1.0F - p / 25.0F);
  }
}
