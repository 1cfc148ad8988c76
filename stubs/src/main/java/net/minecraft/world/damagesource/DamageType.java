// Stand-in for Minecraft's DamageType: only what solnevo calls, not the real game.
package net.minecraft.world.damagesource;

/** A kind of damage: its message id (for death messages) and the hunger exhaustion it causes. */
public record DamageType(String msgId, float exhaustion) {
  /**
   * Every type built with this constructor gets 0.1 exhaustion, whereas Minecraft sets exhaustion
   * per type.
   */
  public DamageType(String msgId) {
    this(msgId, 0.1F);
  }
}
