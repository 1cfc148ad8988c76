// Stand-in for Minecraft's LootContextParamSet: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/** Which parameters a kind of loot roll requires. */
public class LootContextParamSet {
  /**
   * Only the required set is kept in this stub; the game's sets also list which parameters are
   * allowed.
   */
  private final Set<LootContextParam<?>> required;

  public LootContextParamSet(Set<LootContextParam<?>> required) {
    this.required = required;
  }

  public Set<LootContextParam<?>> getRequired() {
    return required;
  }
}
