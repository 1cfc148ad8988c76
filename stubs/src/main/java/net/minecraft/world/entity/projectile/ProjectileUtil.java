// Stand-in for Minecraft's ProjectileUtil: only what solnevo calls, not the real game.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Finds what a projectile runs into during its next move. */
public final class ProjectileUtil {
  private ProjectileUtil() {
  }

  /**
   * The first block (collision boxes) or entity (accepted by the filter, box grown by 0.3) along
   * the projectile's velocity this tick; a block miss at the end point when nothing is hit.
   */
  public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
    Level level = projectile.m_9236_();
    Vec3 start = projectile.m_20182_();
    Vec3 motion = projectile.m_20184_();
    Vec3 end = start.m_82549_(motion);
    HitResult blockHit = clipBlocks(level, start, end);
    if (blockHit.m_6662_() != HitResult.Type.MISS) end = blockHit.m_82450_();
    EntityHitResult entityHit = clipEntities(projectile, start, end,
        projectile.m_20191_().expandTowards(motion).inflate(1.0), filter);
    return entityHit != null ? entityHit : blockHit;
  }

  /** The nearest entity whose (grown) box the segment passes through. */
  public static EntityHitResult clipEntities(Entity projectile, Vec3 start, Vec3 end, AABB area,
      Predicate<Entity> filter) {
    double best = Double.MAX_VALUE;
    EntityHitResult result = null;
    for (Entity e : projectile.m_9236_().m_6443_(Entity.class, area, e -> e != projectile && filter.test(e))) {
      AABB box = e.m_20191_().inflate(0.3);
      Optional<Vec3> hit = box.m_82371_(start, end);
      if (box.contains(start)) hit = Optional.of(start);
      if (hit.isPresent()) {
        double d = start.m_82557_(hit.get());
        if (d < best) {
          best = d;
          result = new EntityHitResult(e, hit.get());
        }
      }
    }
    return result;
  }

  /** Walks the segment in small steps and reports the first block collision box it enters. */
  public static BlockHitResult clipBlocks(Level level, Vec3 start, Vec3 end) {
    return clipBlocks(level, start, end, false);
  }

  /** The same by the blocks' outline shapes (as the crosshair picks) when outline is set. */
  public static BlockHitResult clipBlocks(Level level, Vec3 start, Vec3 end, boolean outline) {
    Vec3 delta = end.m_82546_(start);
    double len = delta.m_82553_();
    // Blocks are found by sampling points 0.05 apart, whereas Minecraft's level clip walks every
    // block the segment crosses, so a block crossed only between two samples is not tested here.
    int steps = Math.max(1, (int) Math.ceil(len / 0.05));
    BlockPos last = null;
    for (int i = 0; i <= steps; i++) {
      Vec3 p = start.m_82549_(delta.m_82490_(i / (double) steps));
      BlockPos pos = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_),
          (int) Math.floor(p.f_82481_));
      if (pos.equals(last)) continue;
      last = pos;
      var shape = outline ? level.m_8055_(pos).m_60808_(level, pos) : level.m_8055_(pos).m_60812_(level, pos);
      if (shape.m_83281_()) continue;
      for (AABB part : shape.toAabbs()) {
        AABB box = part.move(pos);
        Optional<Vec3> hit = box.m_82371_(start, end);
        if (box.contains(start)) return new BlockHitResult(start, Direction.UP, pos, true);
        if (hit.isPresent()) return new BlockHitResult(hit.get(), face(box, hit.get()), pos, false);
      }
    }
    // A miss faces the nearest horizontal direction of the movement, whereas Minecraft's clip
    // picks the nearest of all six directions to start minus end, so it can face up or down.
    Direction dir = Direction.m_122364_(Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_)));
    return BlockHitResult.m_82426_(end, dir, BlockPos.m_274446_(end));
  }

  private static Direction face(AABB box, Vec3 p) {
    double eps = 1.0E-6;
    if (Math.abs(p.f_82480_ - box.maxY) < eps) return Direction.UP;
    if (Math.abs(p.f_82480_ - box.minY) < eps) return Direction.DOWN;
    if (Math.abs(p.f_82479_ - box.minX) < eps) return Direction.WEST;
    if (Math.abs(p.f_82479_ - box.maxX) < eps) return Direction.EAST;
    if (Math.abs(p.f_82481_ - box.minZ) < eps) return Direction.NORTH;
    return Direction.SOUTH;
  }
}
