/*
 * Block entity bound to the trophy's registered type. It adds no state or behaviour, so it only
 * gives the trophy block an entity.
 */
package com.solnevo.block;

import com.solnevo.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TrophyBlockEntity extends BlockEntity {

  public TrophyBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.TROPHY.get(), pos, state);
  }
}
