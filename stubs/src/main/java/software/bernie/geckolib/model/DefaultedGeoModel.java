// Stand-in for GeckoLib's DefaultedGeoModel: only what solnevo calls, not the real library.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** A model whose resources follow the geo/, textures/, animations/ layout under a subtype folder. */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
  private final ResourceLocation modelPath;

  protected DefaultedGeoModel(ResourceLocation assetSubpath) {
    String ns = assetSubpath.m_135827_();
    String path = assetSubpath.m_135815_();
    this.modelPath = new ResourceLocation(ns, "geo/" + subtype() + "/" + path + ".geo.json");
  }

  protected abstract String subtype();

  @Override
  public ResourceLocation getModelResource(T animatable) {
    return modelPath;
  }

}
