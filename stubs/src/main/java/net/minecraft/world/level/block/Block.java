// Stand-in for Minecraft's Block: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block type. Host code calls the run-time named methods (m_...); where mod code overrides a
 * readable name, the run-time method delegates to it.
 */
public class Block extends BlockBehaviour implements ItemLike {
  protected final StateDefinition<Block, BlockState> f_49792_;
  private BlockState defaultState;

  public Block(BlockBehaviour.Properties props) {
    super(props);
    StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
    m_7926_(b);
    this.f_49792_ = b.create(BlockState::new);
    this.defaultState = f_49792_.m_61090_();
  }

  /** box(x1..z2) in 1/16 block units. */
  protected static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
    return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
  }

  protected static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
    return m_49796_(x1, y1, z1, x2, y2, z2);
  }

  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
  }

  protected final void m_49959_(BlockState state) {
    this.defaultState = state;
  }

  public final BlockState m_49966_() {
    return defaultState;
  }

  /** Block.namespace.path */
  public String m_7705_() {
    ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
    return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
  }

  public MutableComponent m_49954_() {
    return Component.m_237115_(m_7705_());
  }

  /** The item registered for this block (air if none). */
  @Override
  public Item m_5456_() {
    return Item.m_41439_(this);
  }

  public BlockState m_5573_(BlockPlaceContext ctx) {
    return m_49966_();
  }

  public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
  }

  /** animateTick (client display ticks) */
  public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
  }

  public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
    return true;
  }

  public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
  }

  /** Delegates to onRemove. */
  public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
    onRemove(state, level, pos, newState, moved);
  }

  /** Removes the block entity when the block itself changes. */
  public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
    if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) {
      level.removeBlockEntity(pos);
    }
  }

  /** use: delegates to use. */
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                   InteractionHand hand, BlockHitResult hit) {
    return use(state, level, pos, player, hand, hit);
  }

  public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player,
                               InteractionHand hand, BlockHitResult hit) {
    return InteractionResult.PASS;
  }

  /** Delegates to getRenderShape. */
  public RenderShape m_7514_(BlockState state) {
    return getRenderShape(state);
  }

  public RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }

  /** Delegates to getShape. */
  public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
    return getShape(state, level, pos, ctx);
  }

  /** A full cube; air has none. */
  public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
    return properties.isAir ? Shapes.empty() : Shapes.block();
  }

  /** The outline shape if the block has collision, else empty. */
  public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
    return hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.empty();
  }

  public boolean m_7278_(BlockState state) {
    return false;
  }

  public int m_6782_(BlockState state, Level level, BlockPos pos) {
    return 0;
  }

  /** Redstone power sent towards a side. */
  public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
    return 0;
  }

  /** Block events go to the block entity, if any. */
  public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
    // Here every block passes block events to its block entity. In the real game, only
    // BaseEntityBlock does this, and other blocks return false.
    BlockEntity be = level.m_7702_(pos);
    return be != null && be.m_7531_(id, param);
  }

  /** Forge: enchanting power given to a nearby enchanting table. */
  public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos) {
    // Always zero here. Forge's default gives one for a bookshelf.
    return 0f;
  }

  @Override
  public String toString() {
    ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
    return "Block{" + (id == null ? "?" : id.toString()) + "}";
  }
}
