// Stand-in for GeckoLib's GeoItemRenderer: only what solnevo calls, not the real library.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders GeckoLib items. Drawing does nothing; each render still prepares the model and runs the
 * model's custom posing with the stack and display context, as the real renderer would.
 */
public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer implements GeoRenderer<T> {
  protected final GeoModel<T> model;
  protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

  public GeoItemRenderer(GeoModel<T> model) {
    super(net.minecraft.client.Minecraft.m_91087_().m_167982_(), net.minecraft.client.Minecraft.m_91087_().m_167973_());
    this.model = model;
  }

  public GeoItemRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
    renderLayers.add(layer);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void m_108829_(ItemStack stack, ItemDisplayContext ctx, PoseStack pose, MultiBufferSource buffers,
      int light, int overlay) {
    if (!(stack.m_41720_() instanceof GeoAnimatable)) {
      return;
    }
    T animatable = (T) stack.m_41720_();
    // Untagged stacks get id 0 here; GeckoLib's GeoItem.getId returns Long.MAX_VALUE for them.
    long id = stack.m_41782_() ? stack.m_41783_().m_128454_(GeoItem.ID_NBT_KEY) : 0L;
    AnimationState<T> state = new AnimationState<>(animatable, Minecraft.m_91087_().m_91296_(), false);
    state.setData(DataTickets.ITEMSTACK, stack);
    state.setData(DataTickets.ITEM_RENDER_PERSPECTIVE, ctx);
    model.prepare(animatable);
    // Only the posing hook runs; GeckoLib processes the controllers first and then draws the model
    // and layers.
    model.setCustomAnimations(animatable, id, state);
  }
}
