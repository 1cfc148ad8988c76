// Stand-in for GeckoLib's DefaultedItemGeoModel: only what solnevo calls, not the real library.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** A defaulted model for items (resources under item/). */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
  public DefaultedItemGeoModel(ResourceLocation assetSubpath) {
    super(assetSubpath);
  }

  @Override
  protected String subtype() {
    return "item";
  }
}
