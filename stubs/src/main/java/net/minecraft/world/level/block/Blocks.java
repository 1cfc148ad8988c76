// Stand-in for Minecraft's Blocks: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks solnevo uses; each registers itself under minecraft:. */
public final class Blocks {
  public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().air()));
  public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
  public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F)));
  public static final Block f_50060_ = register("lapis_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F)));
  public static final Block f_50075_ = register("iron_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F)));
  /**
   * A plain block here that survives anywhere. The real poppy is a flower and must stand on a
   * dirt-tag block or on farmland.
   */
  public static final Block f_50112_ = register("poppy", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
  public static final Block f_50273_ = register("beacon", new BeaconBlock(BlockBehaviour.Properties.m_284310_()
      .m_284180_(MapColor.NONE).m_60978_(3.0F).m_60953_(s -> 15).m_60955_()));
  // Named by the host only (breaking a log with the Dark Terrasteel Axe replants a sapling).
  public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F)));
  /**
   * A plain block here, without the axis property that real logs and stems have.
   */
  public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));
  public static final Block CRIMSON_STEM = register("crimson_stem", new Block(BlockBehaviour.Properties.m_284310_()
      .m_60978_(2.0F)));
  /** A sapling only stands on a block of the dirt tag. */
  public static final Block OAK_SAPLING = register("oak_sapling", new Block(BlockBehaviour.Properties.m_284310_()
      .m_60910_()) {
    // Unlike the real sapling, farmland does not count here, and the sapling never grows, since it
    // has no random ticks.
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
      return level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_144274_);
    }
  });
  // Named by the host only: the flat world's floor and blocks the client's test scenes fill with.
  public static final Block BEDROCK = register("bedrock", new Block(BlockBehaviour.Properties.m_284310_()
      .m_60913_(-1.0F, 3600000.0F)));
  // Named by the host only: a monster spawner, whose mobs come with MobSpawnType.SPAWNER.
  public static final Block SPAWNER = register("spawner", new SpawnerBlock(BlockBehaviour.Properties.m_284310_()
      .m_60913_(5.0F, 5.0F).m_60955_()));
  public static final Block LIME_CONCRETE = register("lime_concrete", new Block(BlockBehaviour.Properties.m_284310_()
      .m_60978_(1.8F)));

  /** Named by the host only: a redstone block, powering every side at 15. */
  public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.m_284310_()
      .m_60913_(5.0F, 6.0F)) {
    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
      return 15;
    }
  });

  static {
    // Vanilla tag data for these blocks (the real game reads it from its own data pack).
    BuiltInRegistries.f_256975_.addToTag(BlockTags.f_13079_, f_50075_);
    BuiltInRegistries.f_256975_.addToTag(BlockTags.f_13106_, OAK_LOG);
    BuiltInRegistries.f_256975_.addToTag(BlockTags.f_13106_, CRIMSON_STEM);
    BuiltInRegistries.f_256975_.addToTag(BlockTags.f_144274_, DIRT);
    BuiltInRegistries.f_256975_.addToTag(BlockTags.f_144274_, f_50440_);
    BuiltInRegistries.f_256975_.addToTag(BlockTags.MINEABLE_WITH_AXE, "#" + BlockTags.f_13106_.location());
    for (Block b : new Block[] {f_50069_, f_50060_, f_50075_, SPAWNER, LIME_CONCRETE, REDSTONE_BLOCK}) {
      BuiltInRegistries.f_256975_.addToTag(BlockTags.MINEABLE_WITH_PICKAXE, b);
    }
  }

  private Blocks() {}

  private static Block register(String name, Block block) {
    BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
    return block;
  }
}
