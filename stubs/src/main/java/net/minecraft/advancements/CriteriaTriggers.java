// Stand-in for Minecraft's CriteriaTriggers: only what solnevo calls, not the real game.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.SummonedEntityTrigger;

/** The criterion triggers the mod fires. */
public final class CriteriaTriggers {
  /**
   * The game registers many more triggers.
   */
  public static final SummonedEntityTrigger f_10580_ = new SummonedEntityTrigger();

  private CriteriaTriggers() {}
}
