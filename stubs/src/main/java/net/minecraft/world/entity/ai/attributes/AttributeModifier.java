// Stand-in for Minecraft's AttributeModifier: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.attributes;

import java.util.Objects;
import java.util.UUID;

/** A change to an attribute, identified by UUID: added, or multiplying the base or the total. */
public class AttributeModifier {
  private final UUID id;
  private final String name;
  private final double amount;
  private final Operation operation;

  public AttributeModifier(UUID id, String name, double amount, Operation operation) {
    this.id = id;
    this.name = name;
    this.amount = amount;
    this.operation = operation;
  }

  public UUID m_22209_() {
    return id;
  }

  public Operation m_22217_() {
    return operation;
  }

  public double m_22218_() {
    return amount;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AttributeModifier m && m.id.equals(id);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(id);
  }

  @Override
  public String toString() {
    return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
  }

  /**
   * The game's Operation also carries a number (0, 1, 2) with a lookup from it; here it is just
   * the three constants.
   */
  public enum Operation {
    ADDITION,
    MULTIPLY_BASE,
    MULTIPLY_TOTAL;

  }
}
