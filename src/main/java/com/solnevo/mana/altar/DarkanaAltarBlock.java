/*
 * Defines the altar block: a three-part hitbox, a right-click that opens the altar menu on the
 * server, item dropping when the block is replaced, and the wiring of the block entity and its
 * tickers. On the server, use hands off to openMenu, which builds the menu around the block
 * position and writes that position into the open-screen buffer. Ticking is split by side: the
 * client runs ambient visuals and the server runs the periodic energy scan.
 */
package com.solnevo.mana.altar;

import com.solnevo.menu.DarkanaAltarMenu;
import com.solnevo.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class DarkanaAltarBlock extends BaseEntityBlock {
    // Base slab, narrow neck and a full-width top.
    private static final VoxelShape SHAPE = Shapes.or(
            box(2, 0, 2, 14, 4, 14),
            box(4, 4, 4, 12, 6, 12),
            box(0, 6, 0, 16, 12, 16)
    );

    public DarkanaAltarBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Returns the same union of boxes for every state and context.
     */
    @Override
    public VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext ctx) {
        return SHAPE;
    }

    /**
     * BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the block
     * model to draw.
     */
    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client reports success so the hand swings. The menu opens only on the server, which
        // returns CONSUME whether or not a menu was opened.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof DarkanaAltarBlockEntity) {
            openMenu(sp, pos);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Static, needing only a player and a position. The position is captured by the server-side
     * menu factory and is also written to the extra-data buffer that goes to the client.
     */
    public static void openMenu(ServerPlayer player, BlockPos pos) {
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inv, p) -> DarkanaAltarMenu.server(id, inv, pos),
                Component.translatable("container.solnevo.darkana_altar")), buf -> buf.writeBlockPos(pos));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block is replaced by a different block, not when the same block only
        // changes state. Every slot, including weapon and catalyst, is dropped at the position.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DarkanaAltarBlockEntity be) {
            for (int i = 0; i < be.inventory().getSlots(); i++) { // incl. weapon
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.inventory().getStackInSlot(i));
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Nullable @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DarkanaAltarBlockEntity(pos, state);
    }

    @Nullable @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper gives a ticker only when the type matches the altar's registered
        // type. The side check then picks client visuals or the server scan.
        return createTickerHelper(type, ModBlockEntities.DARKANA_ALTAR.get(), level.isClientSide
                ? (l, p, s, be) -> DarkanaAltarBlockEntity.clientTick(l, p, s, (DarkanaAltarBlockEntity) be)
                : (l, p, s, be) -> DarkanaAltarBlockEntity.serverTick(l, p, s, (DarkanaAltarBlockEntity) be));
    }
}
