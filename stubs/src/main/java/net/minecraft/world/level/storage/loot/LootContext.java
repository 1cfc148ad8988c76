// Stand-in for Minecraft's LootContext: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** One running loot roll: its parameters, random and the table being rolled. */
public class LootContext {
  private final LootParams params;
  private final RandomSource random;
  private final ResourceLocation queriedLootTableId;

  public LootContext(LootParams params, RandomSource random, ResourceLocation queriedLootTableId) {
    this.params = params;
    this.random = random;
    this.queriedLootTableId = queriedLootTableId;
  }

  /** Forge: id of the table being rolled. */
  public ResourceLocation getQueriedLootTableId() {
    return queriedLootTableId;
  }
}
