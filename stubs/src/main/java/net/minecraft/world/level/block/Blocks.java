// Stand-in for Minecraft's Blocks: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks solnevo uses; each registers itself under minecraft:. */
public final class Blocks {
  /** AIR */
  public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().air()));
  /** STONE */
  public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
  /** GRASS_BLOCK */
  public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F)));
  /** LAPIS_BLOCK */
  public static final Block f_50060_ = register("lapis_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F)));
  /** IRON_BLOCK */
  public static final Block f_50075_ = register("iron_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F)));
  /** POPPY */
  public static final Block f_50112_ = register("poppy", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
  /** BEACON */
  public static final Block f_50273_ = register("beacon", new BeaconBlock(BlockBehaviour.Properties.m_284310_()
      .m_284180_(MapColor.NONE).m_60978_(3.0F).m_60953_(s -> 15).m_60955_()));

  static {
    // Vanilla tag data for these blocks (the real game reads it from its own data pack).
    BuiltInRegistries.BLOCK.addToTag(BlockTags.f_13079_, f_50075_);
  }

  private Blocks() {}

  private static Block register(String name, Block block) {
    BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
    return block;
  }
}
