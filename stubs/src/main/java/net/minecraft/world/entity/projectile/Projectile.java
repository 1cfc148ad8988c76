// Stand-in for Minecraft's Projectile: only what solnevo calls, not the real game.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Something shot by an owner. Subclasses move themselves in their tick; this class keeps the
 * owner, decides what may be hit and routes hits to onHitEntity / onHitBlock.
 */
public abstract class Projectile extends Entity {
  private UUID ownerUUID;
  private Entity cachedOwner;
  private boolean leftOwner;

  protected Projectile(EntityType<? extends Projectile> type, Level level) {
    super(type, level);
  }

  public void m_5602_(Entity owner) {
    if (owner != null) {
      ownerUUID = owner.m_20148_();
      cachedOwner = owner;
    }
  }

  public Entity m_19749_() {
    if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
    if (ownerUUID != null && m_9236_() instanceof ServerLevel server) {
      cachedOwner = server.m_8791_(ownerUUID);
      return cachedOwner;
    }
    return null;
  }

  @Override
  public void m_8119_() {
    if (!leftOwner) leftOwner = checkLeftOwner();
    super.m_8119_();
  }

  /** The projectile has cleared its owner's box once it no longer overlaps it. */
  private boolean checkLeftOwner() {
    Entity owner = m_19749_();
    return owner == null || !owner.m_20191_().inflate(1.0).intersects(m_20191_().expandTowards(m_20184_()));
  }

  /** Live, pickable, not a spectator, and not the owner until the projectile has left it. */
  protected boolean m_5603_(Entity target) {
    if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
    Entity owner = m_19749_();
    return owner == null || leftOwner || target != owner;
  }

  /** Routes a hit to the entity or block handler. */
  protected void m_6532_(HitResult hit) {
    if (hit.m_6662_() == HitResult.Type.ENTITY) {
      m_5790_((EntityHitResult) hit);
    } else if (hit.m_6662_() == HitResult.Type.BLOCK) {
      m_8060_((BlockHitResult) hit);
    }
  }

  protected void m_5790_(EntityHitResult result) {
  }

  protected void m_8060_(BlockHitResult result) {
  }

  /** Turns the projectile to face along its velocity. */
  protected void m_37283_() {
    Vec3 v = m_20184_();
    double horiz = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
    m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, horiz)));
    m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
  }

  /** Sets velocity toward a direction, spread randomly by up to a hundredth per point of inaccuracy. */
  public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
    // Each axis is nudged by a uniform value within ±0.005 × inaccuracy, whereas Minecraft uses a
    // triangular spread reaching ±0.0172275 × inaccuracy, so the same inaccuracy scatters much
    // less here.
    double spread = 0.01 * inaccuracy;
    Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_((f_19796_.m_188500_() - 0.5) * spread,
        (f_19796_.m_188500_() - 0.5) * spread, (f_19796_.m_188500_() - 0.5) * spread).m_82490_(speed);
    m_20256_(dir);
    m_37283_();
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    if (leftOwner) tag.m_128379_("LeftOwner", true);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    if (tag.m_128403_("Owner")) {
      ownerUUID = tag.m_128342_("Owner");
      cachedOwner = null;
    }
    leftOwner = tag.m_128471_("LeftOwner");
  }
}
