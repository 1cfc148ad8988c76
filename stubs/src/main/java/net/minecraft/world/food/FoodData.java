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

  public void m_38705_(int level) {
    foodLevel = level;
  }

  public float m_38722_() {
    return saturationLevel;
  }

  public void m_38717_(float saturation) {
    saturationLevel = saturation;
  }

  public boolean m_38721_() {
    return foodLevel < 20;
  }

  public void m_38707_(int food, float saturationModifier) {
    foodLevel = Math.min(food + foodLevel, 20);
    saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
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
