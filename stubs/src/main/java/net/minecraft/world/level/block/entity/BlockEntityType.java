// Stand-in for Minecraft's BlockEntityType: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block entity: its factory and the blocks allowed to host it. */
public class BlockEntityType<T extends BlockEntity> {
  public static final BlockEntityType<BeaconBlockEntity> f_58930_ =
      register("beacon", Builder.m_155273_(BeaconBlockEntity::new, Blocks.f_50273_));
  /** Named by the host only: the monster spawner's (see SpawnerBlockEntity). */
  public static final BlockEntityType<SpawnerBlockEntity> MOB_SPAWNER =
      register("mob_spawner", Builder.m_155273_(SpawnerBlockEntity::new, Blocks.SPAWNER));

  private final BlockEntitySupplier<? extends T> factory;
  private final Set<Block> validBlocks;

  public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
    this.factory = factory;
    this.validBlocks = validBlocks;
  }

  private static <T extends BlockEntity> BlockEntityType<T> register(String name, Builder<T> builder) {
    BlockEntityType<T> type = builder.m_58966_(null);
    BuiltInRegistries.BLOCK_ENTITY_TYPE.register(new ResourceLocation("minecraft", name), type);
    return type;
  }

  public T m_155264_(BlockPos pos, BlockState state) {
    return factory.create(pos, state);
  }

  /** Constructor reference of a block entity. */
  @FunctionalInterface
  public interface BlockEntitySupplier<T extends BlockEntity> {
    T create(BlockPos pos, BlockState state);
  }

  public static final class Builder<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
      this.factory = factory;
      this.validBlocks = validBlocks;
    }

    public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
      // Set.of throws IllegalArgumentException when the same block is passed twice, whereas the
      // game's builder copies the blocks into an ImmutableSet, which silently drops duplicates.
      return new Builder<>(factory, Set.of(blocks));
    }

    /** build; the data-fixer type argument is unused (solnevo passes null). */
    public BlockEntityType<T> m_58966_(Object dataType) {
      return new BlockEntityType<>(factory, validBlocks);
    }
  }
}
