/*
 * Ties a corruption zone in CorruptionZones to the block's position: on the server it adds the
 * position when placed and removes it once a different block replaces it. It also plays an opening
 * sound on placement and an occasional ambient sound on random ticks. A VeilRiftBlockEntity is
 * created with it, and ticking goes to that entity through a client or server ticker picked by the
 * level's f_46443_ flag.
 */
package com.solnevo.corruption;

import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Veil Rift. Placing it registers a corruption zone at that location;
 * breaking it removes the zone again.
 */
public class VeilRiftBlock extends BaseEntityBlock {

    /**
     * One shared shape returned by m_5940_ for every state and position.
     */
    private static final VoxelShape SHAPE = m_49796_(3, 0, 3, 13, 14, 13);

    public VeilRiftBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Client levels skip this, so zone registration and the opening sound happen only on the
        // server.
        if (level instanceof ServerLevel sl) {
            CorruptionZones.get(sl).add(pos);
            sl.m_5594_(null, pos, ModSounds.RIFT_OPEN.get(), SoundSource.BLOCKS, 1f, 0.7f);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The zone is removed only when the new state belongs to another block, so a state change
        // of this same block keeps it.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel sl) {
            CorruptionZones.get(sl).remove(pos);
        }
        // The super call runs on every path, whether or not the zone was removed.
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The ambient sound plays only when this random check returns 0.
        if (random.m_188503_(80) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    ModSounds.RIFT_AMBIENT.get(), SoundSource.BLOCKS, 0.4f, 0.6f + random.m_188501_() * 0.2f, false);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The block entity's onLoad adds the position again on server load, which restores the
        // zone after a reload.
        return new VeilRiftBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // With f_46443_ true the ticker runs clientTick (particles scaled by vigor); otherwise
        // serverTick (vigor refresh and rift spawning).
        return m_152132_(type, ModBlockEntities.VEIL_RIFT.get(),
                level.f_46443_
                        ? (l, p, s, te) -> VeilRiftBlockEntity.clientTick(l, p, s, te)
                        : (l, p, s, te) -> VeilRiftBlockEntity.serverTick(l, p, s, te));
    }
}
