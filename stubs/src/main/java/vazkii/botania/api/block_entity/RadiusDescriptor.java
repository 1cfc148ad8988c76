// Stand-in for Botania's RadiusDescriptor: only what solnevo calls, not the real library.
package vazkii.botania.api.block_entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/** The area a flower works in, shown when looking at it with a wand. */
public interface RadiusDescriptor {
  /** A box around a flower. */
  record Rectangle(BlockPos center, AABB aabb) implements RadiusDescriptor {
    /** A square of side 2 * range + 1 blocks, one block high, centred on pos. */
    public static Rectangle square(BlockPos pos, int range) {
      int x = pos.m_123341_();
      int y = pos.m_123342_();
      int z = pos.m_123343_();
      return new Rectangle(pos, new AABB(x - range, y, z - range, x + range + 1, y + 1, z + range + 1));
    }
  }
}
