// Stand-in for Minecraft's ServerAdvancementManager: only what solnevo calls, not the real game.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The server's advancements by id. */
public class ServerAdvancementManager {
  /**
   * A flat map with no parent and child links, unlike the game's advancement tree.
   */
  private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

  /** getAdvancement; null when unknown. */
  public Advancement m_136041_(ResourceLocation id) {
    return advancements.get(id);
  }

  /** Every advancement (getAllAdvancements). */
  public java.util.Collection<Advancement> all() {
    return java.util.Collections.unmodifiableCollection(advancements.values());
  }

  /** Adds an advancement (advancement loading). */
  public void add(ResourceLocation id, Advancement advancement) {
    advancements.put(id, advancement);
  }
}
