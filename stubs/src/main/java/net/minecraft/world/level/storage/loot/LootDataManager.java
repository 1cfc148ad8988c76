// Stand-in for Minecraft's LootDataManager: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * The server's loot tables. A table asked for the first time is read from
 * data/NS/loot_tables/PATH.json on the class path; missing tables are empty.
 */
public class LootDataManager {
  private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

  public LootTable m_278676_(ResourceLocation id) {
    return tables.computeIfAbsent(id, LootDataManager::load);
  }

  private static LootTable load(ResourceLocation id) {
    String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
    ClassLoader cl = LootDataManager.class.getClassLoader();
    try (InputStream in = cl.getResourceAsStream(path)) {
      if (in == null) return LootTable.f_79105_;
      JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
      return LootTable.fromJson(id, json);
    } catch (Exception e) {
      // A table that fails to read throws here on its first lookup, unlike the game, which reports
      // bad tables while reloading data and leaves them out.
      throw new IllegalStateException("Bad loot table " + id, e);
    }
  }
}
