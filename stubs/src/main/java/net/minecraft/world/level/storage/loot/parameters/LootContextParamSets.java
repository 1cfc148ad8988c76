// Stand-in for Minecraft's LootContextParamSets: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
  /** ENTITY: entity drops need the entity, where it died and what killed it. */
  public static final LootContextParamSet f_81415_ = new LootContextParamSet(
      Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.f_81457_));

  private LootContextParamSets() {}
}
