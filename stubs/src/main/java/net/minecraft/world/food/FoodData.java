// Stand-in for Minecraft's FoodData: only what solnevo calls, not the real game.
package net.minecraft.world.food;

/** A player's hunger: food level (0-20), saturation and exhaustion. */
public class FoodData {
  private int foodLevel = 20;
  private float saturationLevel = 5.0F;
  private float exhaustionLevel;

  public int m_38702_() {
    return foodLevel;
  }

  public void m_38703_(float exhaustion) {
    exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
  }

  /** Burns exhaustion into saturation, then food. */
  public void tick() {
    if (exhaustionLevel > 4.0F) {
      exhaustionLevel -= 4.0F;
      if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
      else foodLevel = Math.max(foodLevel - 1, 0);
    }
  }
}
