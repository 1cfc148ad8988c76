// Stand-in for Minecraft's GameTestHelper: only what solnevo calls, not the real game.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Runs one game test in a level around a structure origin: positions given to it are relative
 * to the origin. A runner calls {@link #tick()} once per server tick (after the level tick);
 * the test ends when it succeeds, throws, or reaches its timeout.
 */
public class GameTestHelper {
  private final ServerLevel level;
  private final BlockPos origin;
  private final int timeoutTicks;
  private final List<Scheduled> delayed = new ArrayList<>();
  private final List<Runnable> successChecks = new ArrayList<>();
  private long tick;
  private boolean done;
  private Throwable error;
  private String lastCheckFailure;

  private record Scheduled(long at, Runnable task) {}

  public GameTestHelper(ServerLevel level, BlockPos origin, int timeoutTicks) {
    this.level = level;
    this.origin = origin.m_7949_();
    this.timeoutTicks = timeoutTicks;
  }

  public ServerLevel m_177100_() {
    return level;
  }

  public BlockPos m_177449_(BlockPos rel) {
    // The relative position is only added to the origin, so a test rotation is never applied,
    // where Minecraft's GameTestHelper also turns the position by the test's rotation.
    return origin.m_121955_(rel);
  }

  public void m_177245_(BlockPos rel, Block block) {
    level.m_7731_(m_177449_(rel), block.m_49966_(), 3);
  }

  /** getBlockEntity; fails the test if there is none. */
  @SuppressWarnings("unchecked")
  public <T extends BlockEntity> T m_177347_(BlockPos rel) {
    BlockEntity be = level.m_7702_(m_177449_(rel));
    if (be == null) throw new GameTestAssertException("Missing block entity at " + rel);
    return (T) be;
  }

  /** spawn: a new entity of the type at the centre-bottom of the block. */
  public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos rel) {
    E e = type.m_20615_(level);
    if (e == null) throw new GameTestAssertException("Cannot create " + type);
    BlockPos p = m_177449_(rel);
    e.m_6034_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
    level.m_7967_(e);
    return e;
  }

  /** spawnItem at relative coordinates, at rest. */
  public ItemEntity m_177189_(Item item, float x, float y, float z) {
    ItemEntity e = new ItemEntity(level, origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z,
        new ItemStack(item));
    e.m_20334_(0, 0, 0);
    level.m_7967_(e);
    return e;
  }

  /** A creative player at the origin, not added to the level. */
  public Player m_177368_() {
    // The mock player is placed at the test origin here, where Minecraft's makeMockPlayer places
    // it at block zero.
    return new Player(level, origin, 0.0F, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
      @Override
      public boolean m_5833_() {
        return false;
      }

      @Override
      public boolean m_7500_() {
        return true;
      }
    };
  }

  public void m_246336_(boolean condition, String message) {
    if (!condition) throw new GameTestAssertException(message);
  }

  public void m_277053_(boolean condition, String message) {
    if (condition) throw new GameTestAssertException(message);
  }

  public void m_177412_() {
    finish(null);
  }

  public void m_177306_(long delay, Runnable task) {
    delayed.add(new Scheduled(tick + delay, task));
  }

  /** Checked every tick until it runs without a failed assertion. */
  public void m_177361_(Runnable check) {
    successChecks.add(check);
  }

  /** The tick of the test: due tasks run, success checks are tried, the timeout applies. */
  public void tick() {
    if (done) return;
    tick++;
    try {
      for (Iterator<Scheduled> it = new ArrayList<>(delayed).iterator(); it.hasNext() && !done; ) {
        Scheduled s = it.next();
        if (s.at() <= tick) {
          delayed.remove(s);
          s.task().run();
        }
      }
      for (Runnable check : new ArrayList<>(successChecks)) {
        if (done) break;
        try {
          check.run();
          finish(null);
        } catch (GameTestAssertException e) {
          lastCheckFailure = e.getMessage();
        }
      }
    } catch (Throwable t) {
      finish(t);
      return;
    }
    if (!done && tick >= timeoutTicks) {
      // A timeout is recorded as a GameTestAssertException carrying the last failed check's
      // message, where Minecraft fails a timed-out test with its own timeout exception.
      finish(new GameTestAssertException("Timed out after " + timeoutTicks + " ticks"
          + (lastCheckFailure != null ? ": " + lastCheckFailure : "")));
    }
  }

  /** Records the outcome of the test body itself (an exception thrown by it fails the test). */
  public void fail(Throwable t) {
    finish(t);
  }

  private void finish(Throwable t) {
    if (done) return;
    done = true;
    error = t;
  }

  public boolean isDone() {
    return done;
  }

  /** Null when the test passed (or is still running). */
  public Throwable getError() {
    return error;
  }

}
