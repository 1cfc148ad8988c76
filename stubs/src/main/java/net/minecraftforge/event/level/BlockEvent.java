// Stand-in for Forge's BlockEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Base of events about one block in a level. */
public class BlockEvent extends Event {
  private final LevelAccessor level;
  private final BlockPos pos;
  private final BlockState state;

  public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
    this.level = level;
    this.pos = pos;
    this.state = state;
  }

  public LevelAccessor getLevel() {
    return level;
  }

  public BlockPos getPos() {
    return pos;
  }

  public BlockState getState() {
    return state;
  }

  /** Posted before a player breaks a block; canceling keeps the block. */
  @Cancelable
  public static class BreakEvent extends BlockEvent {
    /**
     * Forge's BreakEvent also carries experience to drop through getExpToDrop and setExpToDrop;
     * this stub has none.
     */
    private final Player player;

    public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
      super((LevelAccessor) (Object) level, pos, state);
      this.player = player;
    }

    public Player getPlayer() {
      return player;
    }

  }
}
