// Stand-in for Minecraft's Items: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/** Vanilla items the mod names; each registers under minecraft: when this class loads. */
public final class Items {
  public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
  /**
   * This is a plain Item here, while in the game the player head is a block item that places a
   * head.
   */
  public static final Item f_42680_ = register("player_head",
      new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
  /** Named by the host only: the sapling the Dark Terrasteel Axe replants. */
  public static final Item OAK_SAPLING = register("oak_sapling",
      new BlockItem(Blocks.OAK_SAPLING, new Item.Properties()));

  public static final Item CRIMSON_STEM = register("crimson_stem",
      new BlockItem(Blocks.CRIMSON_STEM, new Item.Properties()));
  /** Named by the host only: a redstone block to place beside what it powers. */
  public static final Item REDSTONE_BLOCK = register("redstone_block",
      new BlockItem(Blocks.REDSTONE_BLOCK, new Item.Properties()));

  private Items() {
  }

  private static Item register(String path, Item item) {
    BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", path), item);
    return item;
  }
}
