// Stand-in for Minecraft's NbtUtils: only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Block position <-> compound {X, Y, Z}; block state <-> compound {Name, Properties}. */
public final class NbtUtils {
  private NbtUtils() {}

  public static CompoundTag m_129224_(BlockPos pos) {
    CompoundTag t = new CompoundTag();
    t.m_128405_("X", pos.m_123341_());
    t.m_128405_("Y", pos.m_123342_());
    t.m_128405_("Z", pos.m_123343_());
    return t;
  }

  public static BlockPos m_129239_(CompoundTag t) {
    return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z"));
  }

  /** The block's id and each property's value as text. */
  public static CompoundTag writeBlockState(BlockState state) {
    CompoundTag t = new CompoundTag();
    t.m_128359_("Name", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
    CompoundTag props = new CompoundTag();
    for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
      props.m_128359_(e.getKey().getName(), e.getValue().toString());
    }
    // Properties is written even when the block has no properties, where Minecraft leaves the key
    // out for such a state.
    t.m_128365_("Properties", props);
    return t;
  }

  /** The state of the named block with the saved property values (others at their default). */
  public static BlockState readBlockState(CompoundTag t) {
    BlockState state = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(t.m_128461_("Name"))).m_49966_();
    CompoundTag props = t.m_128469_("Properties");
    for (Property<?> p : state.getValues().keySet()) {
      state = withValue(state, p, props.m_128461_(p.getName()));
    }
    return state;
  }

  private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
    for (T v : p.getPossibleValues()) {
      if (v.toString().equals(value)) return state.m_61124_(p, v);
    }
    return state;
  }
}
