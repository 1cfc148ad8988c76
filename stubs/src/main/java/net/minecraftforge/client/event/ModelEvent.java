// Stand-in for Forge's ModelEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Model loading events. */
public abstract class ModelEvent extends Event {
  protected ModelEvent() {
  }

  /** Extra models to load even though no block state names them. */
  public static class RegisterAdditional extends ModelEvent {
    private final Set<ResourceLocation> models;

    public RegisterAdditional(Set<ResourceLocation> models) {
      this.models = models;
    }

    public void register(ResourceLocation model) {
      models.add(model);
    }
  }
}
