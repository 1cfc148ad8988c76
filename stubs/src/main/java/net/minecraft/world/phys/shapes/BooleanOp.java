// Stand-in for Minecraft's BooleanOp: only what solnevo calls, not the real game.
package net.minecraft.world.phys.shapes;

/** How two shapes combine, point by point. */
public interface BooleanOp {
  BooleanOp ONLY_FIRST = (a, b) -> a && !b;
  BooleanOp OR = (a, b) -> a || b;

  BooleanOp f_82685_ = ONLY_FIRST;

  boolean m_82701_(boolean inFirst, boolean inSecond);
}
