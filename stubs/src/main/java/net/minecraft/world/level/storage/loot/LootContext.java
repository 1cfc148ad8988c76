// Stand-in for Minecraft's LootContext: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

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

  public ServerLevel m_78952_() {
    return params.m_287258_();
  }

  public RandomSource m_230907_() {
    return random;
  }

  public <T> T m_78953_(LootContextParam<T> param) {
    return params.getParameter(param);
  }

  public boolean m_78936_(LootContextParam<?> param) {
    return params.hasParam(param);
  }

  public float m_78945_() {
    return params.m_287311_();
  }

  /** Forge: id of the table being rolled. */
  public ResourceLocation getQueriedLootTableId() {
    return queriedLootTableId;
  }
}
