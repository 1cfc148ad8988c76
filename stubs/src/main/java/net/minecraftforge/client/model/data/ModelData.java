// Stand-in for Forge's ModelData: only what solnevo calls, not the real library.
package net.minecraftforge.client.model.data;

import java.util.Map;

/** Extra per-block model data; the mod only passes the empty one. */
public final class ModelData {
  public static final ModelData EMPTY = new ModelData(Map.of());

  private final Map<String, Object> values;

  private ModelData(Map<String, Object> values) {
    this.values = values;
  }

  public Map<String, Object> values() {
    return values;
  }
}
