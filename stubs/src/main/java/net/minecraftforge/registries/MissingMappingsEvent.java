// Stand-in for Forge's MissingMappingsEvent: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on the Forge bus when saved data names registry ids that no longer exist. Listeners
 * choose, per id, to remap it to a live entry, ignore it (drop) or let it warn/fail.
 */
public class MissingMappingsEvent extends Event {
  public enum Action { DEFAULT, IGNORE, WARN, FAIL, REMAP }

  private final ResourceKey<? extends Registry<?>> key;
  private final List<Mapping<?>> mappings = new ArrayList<>();

  public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, Collection<ResourceLocation> missing) {
    this.key = key;
    for (ResourceLocation id : missing) mappings.add(new Mapping<>(key, id));
  }

  /** The missing ids of the given registry within one namespace. */
  @SuppressWarnings("unchecked")
  public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
    List<Mapping<T>> out = new ArrayList<>();
    if (!registryKey.equals(key)) return out;
    for (Mapping<?> m : mappings) {
      if (m.getKey().m_135827_().equals(namespace)) out.add((Mapping<T>) m);
    }
    return out;
  }

  public List<Mapping<?>> getAllMappings() {
    return mappings;
  }

  /** One missing id and the decision taken for it. */
  public static class Mapping<T> {
    private final ResourceKey<? extends Registry<?>> registry;
    private final ResourceLocation key;
    private Action action = Action.DEFAULT;
    private T target;

    public Mapping(ResourceKey<? extends Registry<?>> registry, ResourceLocation key) {
      this.registry = registry;
      this.key = key;
    }

    public ResourceLocation getKey() {
      return key;
    }

    /**
     * Forge's Mapping also offers warn and fail; only ignore and remap exist here, so WARN and
     * FAIL are never set.
     */
    public void ignore() {
      action = Action.IGNORE;
    }

    public void remap(T target) {
      if (target == null) throw new IllegalArgumentException("Cannot remap " + key + " to null");
      this.target = target;
      action = Action.REMAP;
    }

    public Action getAction() {
      return action;
    }

    public T getTarget() {
      return target;
    }
  }
}
