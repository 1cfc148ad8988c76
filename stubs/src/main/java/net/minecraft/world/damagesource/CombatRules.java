// Stand-in for Minecraft's CombatRules: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

/** Armor math: how much of a hit is left after armor points and toughness. */
public final class CombatRules {
  private CombatRules() {
  }

  /** Damage left after armor: each armor point (toughness counts half) takes off 4%, at most 80%. */
  public static float m_19272_(float damage, float armor, float toughness) {
    // Minecraft also lowers armor's effect as damage grows, scaled by toughness.
    float points = Math.min(20.0F, armor + toughness / 2.0F);
    return damage * (1.0F - points / 25.0F);
  }
}
