// Stand-in for GeckoLib's DataTickets: only what solnevo calls, not the real library.
package software.bernie.geckolib.constant;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.object.DataTicket;

/** Standard keys for AnimationState data. */
public final class DataTickets {
  public static final DataTicket<Entity> ENTITY = new DataTicket<>("entity", Entity.class);
  public static final DataTicket<ItemStack> ITEMSTACK = new DataTicket<>("itemstack", ItemStack.class);
  public static final DataTicket<ItemDisplayContext> ITEM_RENDER_PERSPECTIVE =
      new DataTicket<>("item_render_perspective", ItemDisplayContext.class);

  private DataTickets() {
  }
}
