// Stand-in for Botania's CapabilityUtil: only what solnevo calls, not the real library.
package vazkii.botania.forge;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds capability providers that expose one instance. */
public final class CapabilityUtil {
  public static <C> ICapabilityProvider makeProvider(Capability<C> cap, C instance) {
    LazyOptional<C> opt = LazyOptional.of(() -> instance);
    return new ICapabilityProvider() {
      @Override
      @NotNull
      public <T> LazyOptional<T> getCapability(@NotNull Capability<T> asked, @Nullable Direction side) {
        return asked == cap ? opt.cast() : LazyOptional.empty();
      }
    };
  }

  private CapabilityUtil() {
  }
}
