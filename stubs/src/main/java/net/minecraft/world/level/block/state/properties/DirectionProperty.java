// Stand-in for Minecraft's DirectionProperty: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.Direction;

/**
 * Extends Property directly, unlike the game, whose DirectionProperty extends EnumProperty.
 */
public class DirectionProperty extends Property<Direction> {
  private final List<Direction> values;

  protected DirectionProperty(String name, Collection<Direction> values) {
    super(name, Direction.class);
    this.values = List.copyOf(values);
  }

  public static DirectionProperty create(String name, Direction... values) {
    return new DirectionProperty(name, Arrays.asList(values));
  }

  @Override
  public Collection<Direction> getPossibleValues() {
    return values;
  }
}
