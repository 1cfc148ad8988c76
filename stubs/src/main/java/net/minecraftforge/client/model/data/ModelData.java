// Stand-in for Forge's ModelData: only what solnevo calls, not the real library.
package net.minecraftforge.client.model.data;

/** Extra per-block model data; the mod only passes the empty one. */
public final class ModelData {
  /**
   * Carries no properties, unlike Forge's ModelData.
   */
  public static final ModelData EMPTY = new ModelData();

  private ModelData() {
  }
}
