// Stand-in for Minecraft's BlockTags: only what solnevo calls, not the real game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Vanilla block tags the mod checks. */
public final class BlockTags {
  public static final TagKey<Block> f_13079_ = create("beacon_base_blocks");
  public static final TagKey<Block> f_13106_ = create("logs");
  public static final TagKey<Block> f_144274_ = create("dirt");
  // Named by the host only: the blocks an axe or a pickaxe digs at its tier's speed.
  public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
  public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");

  private BlockTags() {}

  private static TagKey<Block> create(String name) {
    return TagKey.create(Registries.f_256747_, new ResourceLocation("minecraft", name));
  }
}
