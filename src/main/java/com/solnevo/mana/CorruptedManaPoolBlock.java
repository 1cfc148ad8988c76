/*
 * Defines a half-height pool block whose tier picks between two block entity classes, and which
 * reports its stored amount to players and comparators. Collision uses a combined two-box shape,
 * while the outline is the plain slab. With an m_41619_ held stack, using the block sends a status
 * message built from the entity. An Unleashed entity reports whichever ManaKind it holds, and
 * other pools report darkana. The ticker only attaches to the entity type that matches the tier,
 * and forwards to that entity's static client or server tick.
 */
package com.solnevo.mana;

import com.solnevo.registry.ModBlockEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** A Corrupted Mana Pool block; its tier decides which block entity it holds. */
public class CorruptedManaPoolBlock extends BaseEntityBlock {

    /**
     * Combines the full 16-by-8 box with a box inset by 2 on each horizontal side and starting at
     * 2, using BooleanOp.f_82685_. The inner box shares the top at 8 and lies wholly inside the
     * outer one.
     */
    private static final VoxelShape SHAPE = Shapes.m_83113_(
            m_49796_(0, 0, 0, 16, 8, 16),
            m_49796_(2, 2, 2, 14, 8, 14),
            BooleanOp.f_82685_
    );
    /**
     * The same 16-by-8 box without the inner box, so it differs from SHAPE only where the inner
     * box sits.
     */
    private static final VoxelShape OUTLINE = m_49796_(0, 0, 0, 16, 8, 16);

    /**
     * Fixed for each block instance. It decides the block entity class, the expected ticker type
     * and, inside the entity, which capacity config applies.
     */
    private final PoolTier tier;

    public CorruptedManaPoolBlock(PoolTier tier, BlockBehaviour.Properties props) {
        super(props);
        this.tier = tier;
    }

    public PoolTier tier() {
        return tier;
    }

    public boolean isUnleashed() {
        return tier == PoolTier.UNLEASHED;
    }

    /**
     * Returns the plain OUTLINE, while m_5939_ below returns the combined SHAPE.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return OUTLINE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Any other block entity at pos, or none at all, lets the interaction pass untouched.
        if (!(level.m_7702_(pos) instanceof CorruptedManaPoolBlockEntity pool)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);

        if (held.m_41619_()) {
            // The message is only built and sent when f_46443_ is false, but both sides reach the
            // same result below.
            if (!level.f_46443_) {
                Component msg;
                if (pool instanceof UnleashedManaPoolBlockEntity unleashed) {
                    ManaKind kind = unleashed.kind();
                    // amount and max follow the pool's kind, so a MANA pool shows mana counts and
                    // any other kind shows darkana counts.
                    int amount = kind == ManaKind.MANA
                            ? unleashed.getCurrentMana() : unleashed.getCurrentDarkana();
                    int max = kind == ManaKind.MANA
                            ? unleashed.getMaxMana() : unleashed.getMaxDarkana();
                    // isEmpty selects a gray fixed message. Otherwise the status line takes the
                    // kind's name, the amount and the max, and is colored aqua for MANA and light
                    // purple for anything else.
                    msg = unleashed.isEmpty()
                            ? Component.m_237115_("solnevo.pool.empty_unleashed")
                                    .m_130940_(ChatFormatting.GRAY)
                            : Component.m_237110_("solnevo.pool.status",
                                            Component.m_237115_(kind.translationKey()), amount, max)
                                    .m_130940_(kind == ManaKind.MANA
                                            ? ChatFormatting.AQUA : ChatFormatting.LIGHT_PURPLE);
                } else {
                    // Pools that are not Unleashed always report darkana.
                    msg = Component.m_237110_("solnevo.pool.status",
                                    Component.m_237115_(ManaKind.DARKANA.translationKey()),
                                    pool.getCurrentDarkana(), pool.getMaxDarkana())
                            .m_130940_(ChatFormatting.LIGHT_PURPLE);
                }
                player.m_5661_(msg, true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // A held stack that is not m_41619_ passes without a message.
        return InteractionResult.PASS;
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Must stay in step with the expected type chosen in m_142354_ for the same tier.
        return tier == PoolTier.UNLEASHED
                ? new UnleashedManaPoolBlockEntity(pos, state)
                : new CorruptedManaPoolBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Any other type gets a null ticker, so the casts in the lambdas below only ever see pool
        // entities.
        BlockEntityType<? extends CorruptedManaPoolBlockEntity> expected = tier == PoolTier.UNLEASHED
                ? ModBlockEntities.UNLEASHED_MANA_POOL.get()
                : ModBlockEntities.CORRUPTED_MANA_POOL.get();
        if (type != expected) return null;
        // f_46443_ selects the client tick, which handles render level and particles, or the
        // server tick, which handles the item exchange.
        return level.f_46443_
                ? (lvl, p, s, be) -> CorruptedManaPoolBlockEntity.clientTick(lvl, p, s,
                        (CorruptedManaPoolBlockEntity) be)
                : (lvl, p, s, be) -> CorruptedManaPoolBlockEntity.serverTick(lvl, p, s,
                        (CorruptedManaPoolBlockEntity) be);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Gives 0 when no pool entity is present; otherwise gives the 0 to 15 value from
        // comparatorSignal.
        return level.m_7702_(pos) instanceof CorruptedManaPoolBlockEntity pool
                ? pool.comparatorSignal() : 0;
    }
}
