package com.solnevo.mana;

import com.solnevo.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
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

import vazkii.botania.api.mana.BasicLensItem;
import vazkii.botania.common.handler.BotaniaSounds;
import vazkii.botania.common.item.WandOfTheForestItem;

/**
 * Block shared by every corrupted spreader tier.  The {@link SpreaderTier} is
 * fixed per-block; the Unleashed tier gets its own block entity subclass.
 *
 * Lenses are applied by right-clicking with a Botania BasicLensItem — the
 * stored stack lives on the block entity.
 */
public class CorruptedSpreaderBlock extends BaseEntityBlock {

    /**
     * A 12-pixel cube inset 2 pixels from each face of the block.
     */
    private static final VoxelShape SHAPE = m_49796_(2, 2, 2, 14, 14, 14);

    private final SpreaderTier tier;

    public CorruptedSpreaderBlock(SpreaderTier tier, BlockBehaviour.Properties props) {
        super(props);
        this.tier = tier;
    }

    public SpreaderTier tier() { return tier; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level.m_7702_(pos) instanceof CorruptedSpreaderBlockEntity spreader) {
            // Face back toward the placer; west when there is no placer.
            spreader.faceToward(placer == null ? Direction.WEST : placer.m_6350_().m_122424_());
        }
    }

    /**
     * Right-click logic: lens application.
     *
     * Holding a lens inserts it, returning any previous lens to the player.
     * An empty main hand pulls the current lens out.  The Wand of the Forest
     * and any other held item pass through (we return PASS so other handlers
     * can try).
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof CorruptedSpreaderBlockEntity spreader)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);

        // Pass on Botania's Wand of the Forest so players can use it normally.
        if (held.m_41720_() instanceof WandOfTheForestItem) {
            return InteractionResult.PASS;
        }

        ItemStack current = spreader.getLens();
        boolean holdingLens = held.m_41720_() instanceof BasicLensItem;
        // A held lens matching the stored one is not swapped.
        boolean sameLens = holdingLens && ItemStack.m_150942_(held, current);

        if (holdingLens && sameLens) {
            // Same lens already in — let other handlers take it.
            return InteractionResult.PASS;
        }

        if (holdingLens) {
            // Insert path — accept any BasicLensItem, displacing whatever is
            // currently in the slot.  Server side does the actual mutation.
            if (!level.f_46443_) {
                // Takes exactly one lens from the held stack, leaving the rest in hand.
                ItemStack toInsert = held.m_41620_(1);
                if (!current.m_41619_()) {
                    // The old lens goes back to the player before setLens overwrites it; otherwise
                    // it would be lost.
                    player.m_150109_().m_150079_(current);   // return the old lens
                }
                spreader.setLens(toInsert);
                level.m_5594_(null, pos, BotaniaSounds.spreaderAddLens,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            // Both sides report the click as handled; only the server changes the lens.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Pull path — empty main hand right-click removes the lens.
        if (held.m_41619_() && hand == InteractionHand.MAIN_HAND
                && !current.m_41619_()) {
            if (!level.f_46443_) {
                // current was read before the slot is cleared, so the player gets the removed
                // lens.
                player.m_150109_().m_150079_(current);
                spreader.setLens(ItemStack.f_41583_);
                level.m_5594_(null, pos, BotaniaSounds.spreaderRemoveLens,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Any other held item is left to other handlers.
        if (!held.m_41619_()) {
            return InteractionResult.PASS;
        }

        // Empty hand with no lens present (or off hand) is a no-op.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                        BlockState newState, boolean isMoving) {
        // Drop the lens when the block is finally removed.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof CorruptedSpreaderBlockEntity spreader) {
                spreader.dropLens();
            }
        }
        // The lens is dropped before the super call, while the block entity is still there.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the Unleashed tier gets the subclass; every other tier shares the base entity.
        return tier == SpreaderTier.UNLEASHED
            ? new UnleashedManaSpreaderBlockEntity(pos, state)
            : new CorruptedSpreaderBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                    BlockEntityType<T> type) {
        // The ticker is only attached when the type is CORRUPTED_SPREADER, which is what lets the
        // lambdas cast the block entity directly.
        return m_152132_(type, ModBlockEntities.CORRUPTED_SPREADER.get(),
            level.f_46443_
                ? (lvl, pos, st, be) -> CorruptedSpreaderBlockEntity.clientTick(
                    lvl, pos, st, (CorruptedSpreaderBlockEntity) be)
                : (lvl, pos, st, be) -> CorruptedSpreaderBlockEntity.serverTick(
                    lvl, pos, st, (CorruptedSpreaderBlockEntity) be));
    }

    /**
     * Report how "full" the spreader buffer is for adjacent comparators.
     * 0 when empty, 15 when at capacity.
     */
    @Override
    public boolean m_7278_(BlockState state) { return true; }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof CorruptedSpreaderBlockEntity s) {
            // Only a truly empty buffer gives signal 0.
            if (s.amount() <= 0) return 0;
            // Any positive amount reads at least 1, and a full buffer reads 15. For example, 500
            // of 1000 gives 1 + (int) 7.0 = 8. Math.max keeps a zero capacity from dividing by
            // zero.
            return 1 + (int) (14f * s.amount() / Math.max(1, s.capacity()));
        }
        return 0;
    }
}
