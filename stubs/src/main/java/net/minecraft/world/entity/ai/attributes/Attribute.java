// Stand-in for Minecraft's Attribute: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.attributes;

/** A named numeric property of living entities (max health, speed, ...), with a default value. */
public class Attribute {
  private final String descriptionId;
  private final double defaultValue;
  private boolean syncable;

  protected Attribute(String descriptionId, double defaultValue) {
    this.descriptionId = descriptionId;
    this.defaultValue = defaultValue;
  }

  public double m_22082_() {
    return defaultValue;
  }

  public Attribute m_22084_(boolean syncable) {
    this.syncable = syncable;
    return this;
  }

  /** Keeps a computed value inside the attribute's allowed range. */
  public double m_6740_(double value) {
    return value;
  }

  @Override
  public String toString() {
    return descriptionId;
  }
}
