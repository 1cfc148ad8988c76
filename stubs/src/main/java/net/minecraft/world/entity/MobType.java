// Stand-in for Minecraft's MobType: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

/** A creature family that some enchantments (Smite, Bane of Arthropods) care about. */
public class MobType {
  public static final MobType f_21640_ = new MobType();
  public static final MobType f_21641_ = new MobType();
  public static final MobType f_21642_ = new MobType();
}
