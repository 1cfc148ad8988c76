// Stand-in for Minecraft's ItemFrame: only what solnevo calls, not the real game.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A frame on a wall showing one item. */
public class ItemFrame extends Entity {
  private ItemStack item = ItemStack.f_41583_;
  private int rotation;
  private Direction facing = Direction.SOUTH;

  public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
    super(type, level);
  }

  /** A frame hanging on the block face at pos, facing the given direction. */
  public ItemFrame(Level level, BlockPos pos, Direction facing) {
    this(EntityType.f_20462_, level);
    this.facing = facing;
    // Hangs flat against the block it is attached to, at the face of its own block.
    m_6034_(pos.m_123341_() + 0.5 - facing.m_122429_() * 0.45, pos.m_123342_() + 0.45,
        pos.m_123343_() + 0.5 - facing.m_122431_() * 0.45);
  }

  public Direction m_6350_() {
    return facing;
  }

  /**
   * updateNeighbours is ignored; the game then updates neighbouring comparator output.
   */
  public void m_31789_(ItemStack stack, boolean updateNeighbours) {
    this.item = stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_();
    if (!this.item.m_41619_()) this.item.m_41764_(1);
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    // Facing is neither saved nor loaded, so a reloaded frame faces SOUTH; the game stores it
    // under Facing.
    tag.m_128405_("ItemRotation", rotation);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    rotation = tag.m_128451_("ItemRotation");
  }
}
