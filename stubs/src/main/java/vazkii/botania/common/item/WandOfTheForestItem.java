// Stand-in for Botania's WandOfTheForestItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.block.WandBindable;
import vazkii.botania.api.block.Wandable;

/**
 * The Wand of the Forest (twig and dreamwood variants). It is in bind mode or in function mode;
 * sneak-using it in the air switches. In bind mode, using it on a bindable block selects that
 * block, and using it on another block then binds the selection there (on the selected block
 * again drops the selection). Otherwise, and in function mode, it hands the use to the block's
 * Wandable, which reads the player's sneaking itself.
 */
public class WandOfTheForestItem extends Item {
  private static final String TAG_BIND = "bindPos";
  private static final String TAG_FUNCTION_MODE = "functionMode";

  public WandOfTheForestItem(Item.Properties props) {
    super(props);
  }

  /** Bind mode unless the wand was switched to function mode. */
  private static boolean bindMode(ItemStack stack) {
    return !(stack.m_41782_() && stack.m_41783_().m_128471_(TAG_FUNCTION_MODE));
  }

  @Override
  public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
    ItemStack stack = player.m_21120_(hand);
    if (!player.m_6144_()) {
      return InteractionResultHolder.m_19098_(stack);
    }
    boolean bind = !bindMode(stack);
    stack.m_41784_().m_128379_(TAG_FUNCTION_MODE, !bind);
    stack.m_41783_().m_128473_(TAG_BIND);
    if (!level.f_46443_) {
      player.m_5661_(Component.m_237115_(bind ? "botaniamisc.wandMode.bind" : "botaniamisc.wandMode.function"), true);
    }
    return InteractionResultHolder.m_19092_(stack, level.f_46443_);
  }

  @Override
  public InteractionResult m_6225_(UseOnContext ctx) {
    Level level = ctx.m_43725_();
    BlockPos pos = ctx.m_8083_();
    Player player = ctx.m_43723_();
    ItemStack stack = ctx.m_43722_();
    Direction side = ctx.m_43719_();
    BlockEntity be = level.m_7702_(pos);

    if (bindMode(stack)) {
      if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_BIND)) {
        BlockPos selected = NbtUtils.m_129239_(stack.m_41783_().m_128469_(TAG_BIND));
        stack.m_41783_().m_128473_(TAG_BIND);
        if (!selected.equals(pos) && level.m_7702_(selected) instanceof WandBindable bindable) {
          bindable.bindTo(player, stack, pos, side);
        }
        return InteractionResult.m_19078_(level.f_46443_);
      }
      if (be instanceof WandBindable bindable && bindable.canSelect(player, stack, pos, side)) {
        stack.m_41784_().m_128365_(TAG_BIND, NbtUtils.m_129224_(pos));
        return InteractionResult.m_19078_(level.f_46443_);
      }
    }
    // Only block entities reach here; Botania's wand also acts on some plain blocks, such as
    // forming a mana enchanter from a lapis block.
    if (be != null) {
      Wandable wandable = be.getCapability(BotaniaForgeCapabilities.WANDABLE, side).orElse(null);
      if (wandable == null && be instanceof Wandable w) {
        wandable = w;
      }
      if (wandable != null && wandable.onUsedByWand(player, stack, side)) {
        return InteractionResult.m_19078_(level.f_46443_);
      }
    }
    return InteractionResult.PASS;
  }
}
