// Stand-in for Minecraft's ItemLike: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item (items themselves, blocks with an item form). */
public interface ItemLike {
  Item m_5456_();
}
