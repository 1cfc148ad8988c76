// Stand-in for Forge's RegisterColorHandlersEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

/** Tint color providers for blocks and items. */
public abstract class RegisterColorHandlersEvent extends Event {
  protected RegisterColorHandlersEvent() {
  }

  /** Block tints. */
  public static class Block extends RegisterColorHandlersEvent {
    private final Map<net.minecraft.world.level.block.Block, BlockColor> colors;

    public Block(Map<net.minecraft.world.level.block.Block, BlockColor> colors) {
      this.colors = colors;
    }

    public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
      for (net.minecraft.world.level.block.Block b : blocks) {
        colors.put(b, color);
      }
    }
  }

  /** Item tints. */
  public static class Item extends RegisterColorHandlersEvent {
    /**
     * Unlike Forge's item event, this one exposes no block colors for item tints to reuse.
     */
    private final Map<net.minecraft.world.item.Item, ItemColor> colors;

    public Item(Map<net.minecraft.world.item.Item, ItemColor> colors) {
      this.colors = colors;
    }

    public void register(ItemColor color, ItemLike... items) {
      for (ItemLike i : items) {
        colors.put(i.m_5456_(), color);
      }
    }
  }
}
