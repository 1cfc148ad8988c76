// Stand-in for Minecraft's Advancement: only what solnevo calls, not the real game.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * An advancement: its id, criterion names, and requirements (groups of criteria; every group
 * needs one obtained criterion).
 */
public class Advancement {
  private final ResourceLocation id;
  private final Set<String> criteria;
  private final String[][] requirements;

  public Advancement(ResourceLocation id, Set<String> criteria, String[][] requirements) {
    this.id = id;
    this.criteria = new LinkedHashSet<>(criteria);
    this.requirements = requirements;
  }

  /** Reads the "criteria" and optional "requirements" of an advancement JSON file. */
  public static Advancement fromJson(ResourceLocation id, JsonObject json) {
    // Only criterion names are read; the game also parses each criterion's trigger, the parent,
    // display and rewards.
    Set<String> names = new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet());
    String[][] req;
    if (json.has("requirements")) {
      JsonArray arr = json.getAsJsonArray("requirements");
      req = new String[arr.size()][];
      for (int i = 0; i < arr.size(); i++) {
        List<String> group = new ArrayList<>();
        for (JsonElement e : arr.get(i).getAsJsonArray()) {
          // Names are not checked here; the game rejects unknown required criteria.
          group.add(e.getAsString());
        }
        req[i] = group.toArray(new String[0]);
      }
    } else {
      req = names.stream().map(n -> new String[] {n}).toArray(String[][]::new);
    }
    return new Advancement(id, names, req);
  }

  public Set<String> m_138325_() {
    return criteria;
  }

  public String[][] m_138329_() {
    return requirements;
  }

  @Override
  public String toString() {
    return "Advancement{" + id + "}";
  }
}
