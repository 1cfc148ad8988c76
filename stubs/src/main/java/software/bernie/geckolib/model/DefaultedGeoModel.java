// Stand-in for GeckoLib's DefaultedGeoModel: only what solnevo calls, not the real library.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** A model whose resources follow the geo/, textures/, animations/ layout under a subtype folder. */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
  private final ResourceLocation modelPath;
  private final ResourceLocation texturePath;
  private final ResourceLocation animationsPath;

  protected DefaultedGeoModel(ResourceLocation assetSubpath) {
    String ns = assetSubpath.m_135827_();
    String path = assetSubpath.m_135815_();
    this.modelPath = new ResourceLocation(ns, "geo/" + subtype() + "/" + path + ".geo.json");
    this.texturePath = new ResourceLocation(ns, "textures/" + subtype() + "/" + path + ".png");
    this.animationsPath = new ResourceLocation(ns, "animations/" + subtype() + "/" + path + ".animation.json");
  }

  protected abstract String subtype();

  @Override
  public ResourceLocation getModelResource(T animatable) {
    return modelPath;
  }

  @Override
  public ResourceLocation getTextureResource(T animatable) {
    return texturePath;
  }

  @Override
  public ResourceLocation getAnimationResource(T animatable) {
    return animationsPath;
  }
}
