// Stand-in for Minecraft's BlockState: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One block with one value for each of its properties. Interned by its StateDefinition. */
public class BlockState {
  private final Block owner;
  private final Map<Property<?>, Comparable<?>> values;
  private StateDefinition<Block, BlockState> definition;

  public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
    this.owner = owner;
    this.values = values;
  }

  void bindStates(StateDefinition<?, ?> def) {
    @SuppressWarnings("unchecked")
    StateDefinition<Block, BlockState> d = (StateDefinition<Block, BlockState>) def;
    this.definition = d;
  }

  public Block m_60734_() {
    return owner;
  }

  public Block getBlock() {
    return m_60734_();
  }

  /** is(block) */
  public boolean m_60713_(Block block) {
    return owner == block;
  }

  public boolean is(Block block) {
    return m_60713_(block);
  }

  /** is(tag) */
  public boolean m_204336_(TagKey<Block> tag) {
    return BuiltInRegistries.f_256975_.isInTag(tag, owner);
  }

  public <T extends Comparable<T>> T m_61143_(Property<T> p) {
    Comparable<?> v = values.get(p);
    if (v == null) {
      throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
    }
    return p.getValueClass().cast(v);
  }

  /** Each property's value (read-only). */
  public Map<Property<?>, Comparable<?>> getValues() {
    return values;
  }

  /** The interned state with that one value changed. */
  public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
    if (!values.containsKey(p)) {
      throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
    }
    if (!p.getPossibleValues().contains(value)) {
      throw new IllegalArgumentException("Cannot set property " + p + " to " + value);
    }
    Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
    m.put(p, value);
    return definition.stateFor(m);
  }

  public boolean m_60795_() {
    return owner.properties().isAir;
  }

  /** Whether this state blocks light and sky (solid, occluding). */
  public boolean canOcclude() {
    // Here this is also false when the block has no collision; the game's canOcclude reads only
    // the occlusion property.
    return owner.properties().canOcclude && owner.properties().hasCollision;
  }

  public int m_60791_() {
    return owner.properties().lightEmission.applyAsInt(this);
  }

  public boolean hasBlockEntity() {
    return owner instanceof EntityBlock;
  }

  public boolean m_60710_(LevelReader level, BlockPos pos) {
    return owner.m_7898_(this, level, pos);
  }

  public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
    // Passes null as the collision context, where the game passes CollisionContext.empty(), so a
    // block that reads the context gets null here.
    return owner.m_5940_(this, level, pos, null);
  }

  public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
    return owner.m_5939_(this, level, pos, null);
  }

  /** A full, solid block supports anything on each face. */
  public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
    // The shape and the face are ignored here; the game tests the block's shape on that face.
    return canOcclude();
  }

  /** use: right-click on this block. */
  public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
    return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
  }

  public boolean m_60677_(Level level, BlockPos pos, int id, int param) {
    return owner.m_8133_(this, level, pos, id, param);
  }

  /** Redstone power this state sends towards the given side. */
  public int m_60746_(BlockGetter level, BlockPos pos, Direction side) {
    return owner.m_6378_(this, level, pos, side);
  }

  public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moved) {
    owner.m_6807_(this, level, pos, old, moved);
  }

  public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moved) {
    owner.m_6810_(this, level, pos, newState, moved);
  }

  @Override
  public String toString() {
    return owner + (values.isEmpty() ? "" : values.toString());
  }
}
