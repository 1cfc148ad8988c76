// Stand-in for Minecraft's ItemProperties: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Item model predicates per item. */
public class ItemProperties {
  private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

  private ItemProperties() {
  }

  public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
    PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
  }
}
