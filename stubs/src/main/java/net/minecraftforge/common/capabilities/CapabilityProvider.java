// Stand-in for Forge's CapabilityProvider: only what solnevo calls, not the real library.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Base for capability holders (block entities, entities, item stacks). The holder calls
 * gatherCapabilities once it is built; that posts AttachCapabilitiesEvent on the Forge bus, and
 * getCapability then asks the collected providers in order. A holder that never called it
 * gathers on its first getCapability.
 */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
  private final Class<B> baseClass;
  private final List<ICapabilityProvider> attached = new ArrayList<>();
  private boolean valid = true;
  private boolean gathered;

  protected CapabilityProvider(Class<B> baseClass) {
    this.baseClass = baseClass;
  }

  protected final void gatherCapabilities() {
    gatherCapabilities(null);
  }

  /**
   * Collects the providers: the given parent first (e.g. what an item's initCapabilities
   * returned, may be null), then those attached through AttachCapabilitiesEvent.
   */
  @SuppressWarnings("unchecked")
  protected final void gatherCapabilities(ICapabilityProvider parent) {
    attached.clear();
    if (parent != null) attached.add(parent);
    AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
    MinecraftForge.EVENT_BUS.post(event);
    attached.addAll(event.getCapabilities().values());
    gathered = true;
  }

  protected final boolean areCapsCompatible(CapabilityProvider<B> other) {
    return attached.size() == other.attached.size();
  }

  @Override
  public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
    if (!valid) return LazyOptional.empty();
    if (!gathered) gatherCapabilities();
    for (ICapabilityProvider p : attached) {
      LazyOptional<T> r = p.getCapability(cap, side);
      if (r.isPresent()) return r;
    }
    return LazyOptional.empty();
  }

  public void invalidateCaps() {
    valid = false;
  }

  public void reviveCaps() {
    valid = true;
  }
}
