// Stand-in for Minecraft's BlockPlaceContext: only what solnevo calls, not the real game.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A block placement. The block goes into the clicked position when that is air, else next to it
 * on the clicked face.
 */
public class BlockPlaceContext extends UseOnContext {
  private final BlockPos relativePos;
  private final boolean replaceClicked;

  public BlockPlaceContext(UseOnContext ctx) {
    this(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
  }

  public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
      BlockHitResult hit) {
    super(level, player, hand, stack, hit);
    this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
    // Only air counts as replaceable here. The game asks the block state whether this placement
    // can replace it, so grass, fluids or snow layers get replaced there.
    this.replaceClicked = level.m_8055_(hit.m_82425_()).m_60795_();
  }

  @Override
  public BlockPos m_8083_() {
    return replaceClicked ? super.m_8083_() : relativePos;
  }

  /** Whether the target position can take the block. */
  public boolean m_7059_() {
    return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60795_();
  }
}
