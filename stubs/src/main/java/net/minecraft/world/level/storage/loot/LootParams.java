// Stand-in for Minecraft's LootParams: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** The inputs of a loot roll: level, named parameters and luck. */
public class LootParams {
  private final ServerLevel level;
  private final Map<LootContextParam<?>, Object> params;
  private final float luck;

  private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
    this.level = level;
    this.params = params;
    this.luck = luck;
  }

  public ServerLevel m_287258_() {
    return level;
  }

  public static class Builder {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params = new HashMap<>();
    private float luck;

    public Builder(ServerLevel level) {
      this.level = level;
    }

    public <T> Builder m_287286_(LootContextParam<T> param, T value) {
      params.put(param, value);
      return this;
    }

    public Builder m_287239_(float luck) {
      this.luck = luck;
      return this;
    }

    /** create: fails if a parameter the set requires is missing. */
    public LootParams m_287235_(LootContextParamSet set) {
      // Only required parameters are checked here, unlike the game, which also rejects parameters
      // the set does not allow.
      for (LootContextParam<?> p : set.getRequired()) {
        if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameter " + p);
      }
      return new LootParams(level, Map.copyOf(params), luck);
    }
  }
}
