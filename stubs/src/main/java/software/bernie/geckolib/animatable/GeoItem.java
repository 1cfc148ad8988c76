// Stand-in for GeckoLib's GeoItem: only what solnevo calls, not the real library.
package software.bernie.geckolib.animatable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/** An animated item; each stack gets an id (stored in its tag) to tell its animations apart. */
public interface GeoItem extends SingletonGeoAnimatable {
  String ID_NBT_KEY = "GeckoLibID";

  static long getOrAssignId(ItemStack stack, ServerLevel level) {
    var tag = stack.m_41784_();
    if (tag.m_128441_(ID_NBT_KEY)) {
      return tag.m_128454_(ID_NBT_KEY);
    }
    // The level is ignored: ids come from an in-memory counter starting at 1, not, as in GeckoLib,
    // from the server's saved data.
    long id = IdCounter.NEXT.incrementAndGet();
    tag.m_128356_(ID_NBT_KEY, id);
    return id;
  }

  /** Id source for stacks. */
  final class IdCounter {
    static final java.util.concurrent.atomic.AtomicLong NEXT = new java.util.concurrent.atomic.AtomicLong();

    private IdCounter() {
    }
  }
}
