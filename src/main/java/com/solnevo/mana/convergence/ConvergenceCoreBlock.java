/*
 * Defines the quarter-height dais block through which players stage items on the core's block
 * entity with a held item and take the newest one back with an empty hand. Wand clicks are passed
 * on so the block entity's own wand handling runs. The block spills the staged items when it is
 * replaced by a different block, and it attaches a client ticker or a server ticker depending on
 * the side flag.
 */
package com.solnevo.mana.convergence;

import com.solnevo.integration.BotaniaCompat;
import com.solnevo.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Convergence Core: a low dais that stages items for Convergence recipes. Right-click with an
 * item to stage one, with a bare hand to take the last one back; the wand starts the craft.
 */
public class ConvergenceCoreBlock extends BaseEntityBlock {

    /**
     * The box fills the full 16-unit footprint but is only 4 of 16 units tall, so the dais is a
     * quarter block high.
     */
    private static final VoxelShape SHAPE = m_49796_(0.0, 0.0, 0.0, 16.0, 4.0, 16.0);

    public ConvergenceCoreBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Wand use is handled by the block entity (onUsedByWand).
        ItemStack held = player.m_21120_(hand);
        // Passing here lets the wand reach the block entity's onUsedByWand instead of being staged
        // as an ordinary item.
        if (BotaniaCompat.isWand(held)) {
            return InteractionResult.PASS;
        }
        BlockEntity be = level.m_7702_(pos);
        // Without the matching block entity there is nothing to stage into, so the click falls
        // through.
        if (!(be instanceof ConvergenceCoreBlockEntity core)) {
            return InteractionResult.PASS;
        }
        // The client reports success without touching state; the server makes every change and
        // then syncs it back.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (held.m_41619_()) {
            // Bare hand takes back the last staged item.
            ItemStack out = core.extractLast();
            if (!out.m_41619_()) {
                // If the inventory refuses the item, it is dropped at the player so it is not
                // lost.
                if (!player.m_36356_(out)) {
                    player.m_36176_(out, false);
                }
                level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.4f, 0.8f);
            }
            // CONSUME is returned even when nothing came out, for example while a craft runs or
            // the dais is empty.
            return InteractionResult.CONSUME;
        }
        // insert refuses while running, for an empty stack, or once 12 items are staged; only on
        // acceptance does the held stack shrink by one, and only when the abilities flag checked
        // here is false.
        if (core.insert(held)) {
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            level.m_5594_(null, pos, SoundEvents.f_144243_,
                    SoundSource.BLOCKS, 0.7f, 0.6f + level.f_46441_.m_188501_() * 0.3f);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Items drop only when the new state is a different block, so a state change on the same
        // block keeps them. The lookup must run before the super call, while the block entity
        // still exists.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ConvergenceCoreBlockEntity core) {
            core.dropAll();
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ConvergenceCoreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker attaches only for the registered core type, and the side flag picks the
        // client or server tick once, when the ticker is created.
        return m_152132_(type, ModBlockEntities.CONVERGENCE_CORE.get(),
                level.f_46443_
                        ? (lv, p, st, bet) -> ConvergenceCoreBlockEntity.clientTick(lv, p, st, (ConvergenceCoreBlockEntity) bet)
                        : (lv, p, st, bet) -> ConvergenceCoreBlockEntity.serverTick(lv, p, st, (ConvergenceCoreBlockEntity) bet));
    }
}
