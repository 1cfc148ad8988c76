// Stand-in for Minecraft's ContainerLevelAccess: only what solnevo calls, not the real game.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Where a block-backed menu lives, so it can check its block is still there. */
public interface ContainerLevelAccess {
  static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
    return new ContainerLevelAccess() {
      @Override
      public <T> Optional<T> m_6721_(BiFunction<Level, BlockPos, T> fn) {
        // A null result becomes empty and falls back; Minecraft wraps the result with Optional.of,
        // which throws on null.
        return Optional.ofNullable(fn.apply(level, pos));
      }
    };
  }

  <T> Optional<T> m_6721_(BiFunction<Level, BlockPos, T> fn);

  default <T> T m_39299_(BiFunction<Level, BlockPos, T> fn, T fallback) {
    return m_6721_(fn).orElse(fallback);
  }
}
