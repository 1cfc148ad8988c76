// Stand-in for Minecraft's BlockPos: only what solnevo calls, not the real game.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

/** Integer block position. */
public class BlockPos extends Vec3i {
  public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
  public static final BlockPos ZERO = f_121853_;

  public BlockPos(int x, int y, int z) {
    super(x, y, z);
  }

  /** The block containing a point. */
  public static BlockPos m_274446_(Position p) {
    return new BlockPos((int) Math.floor(p.m_7096_()), (int) Math.floor(p.m_7098_()),
        (int) Math.floor(p.m_7094_()));
  }

  /** Every position in the box spanned by two corners (inclusive), as fresh immutable positions. */
  public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
    // Minecraft's betweenClosed hands out one reused mutable position with x varying fastest, then
    // y, then z. This stub builds the whole list up front with x fastest, then z, then y. For the
    // corners (0,0,0) and (1,1,1), Minecraft's second and third positions are (0,1,0) and (1,1,0),
    // while this stub gives (0,0,1) and (1,0,1).
    int x0 = Math.min(a.x, b.x);
    int y0 = Math.min(a.y, b.y);
    int z0 = Math.min(a.z, b.z);
    int x1 = Math.max(a.x, b.x);
    int y1 = Math.max(a.y, b.y);
    int z1 = Math.max(a.z, b.z);
    List<BlockPos> out = new ArrayList<>();
    for (int y = y0; y <= y1; y++) {
      for (int z = z0; z <= z1; z++) {
        for (int x = x0; x <= x1; x++) {
          out.add(new BlockPos(x, y, z));
        }
      }
    }
    return out;
  }

  public long m_121878_() {
    return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
  }

  public static BlockPos of(long packed) {
    int x = (int) (packed >> 38);
    int z = (int) (packed << 26 >> 38);
    int y = (int) (packed << 52 >> 52);
    return new BlockPos(x, y, z);
  }

  public BlockPos m_7918_(int dx, int dy, int dz) {
    return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
  }

  public BlockPos m_121955_(Vec3i v) {
    return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
  }

  public BlockPos m_5484_(Direction d, int n) {
    return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
  }

  public BlockPos m_121945_(Direction d) {
    return m_5484_(d, 1);
  }

  public BlockPos m_7494_() {
    return m_6630_(1);
  }

  public BlockPos m_6630_(int n) {
    return m_7918_(0, n, 0);
  }

  public BlockPos m_7495_() {
    return m_6625_(1);
  }

  public BlockPos m_6625_(int n) {
    return m_7918_(0, -n, 0);
  }

  public BlockPos m_7949_() {
    return this;
  }

  public MutableBlockPos m_122032_() {
    return new MutableBlockPos(x, y, z);
  }

  /** A position that can be moved in place. */
  public static class MutableBlockPos extends BlockPos {
    public MutableBlockPos(int x, int y, int z) {
      super(x, y, z);
    }

    public MutableBlockPos m_122178_(int nx, int ny, int nz) {
      x = nx;
      y = ny;
      z = nz;
      return this;
    }

    /** Moves this position by the given steps. */
    public MutableBlockPos m_122184_(int dx, int dy, int dz) {
      return m_122178_(x + dx, y + dy, z + dz);
    }

    @Override
    public BlockPos m_7918_(int dx, int dy, int dz) {
      return new BlockPos(x + dx, y + dy, z + dz);
    }

    @Override
    public BlockPos m_7949_() {
      return new BlockPos(x, y, z);
    }
  }
}
