// Stand-in for Minecraft's Entity: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Base of everything that lives in a level and is not a block: position, velocity, rotation,
 * bounding box, synced data, tick count and removal. {@link #m_8119_()} runs one game tick; plain
 * entities only age there, living entities and items also move by their velocity
 * ({@link #m_6478_}), stopping at blocks with a collision shape.
 */
public abstract class Entity {
  private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

  private final EntityType<?> type;
  private int id = ENTITY_COUNTER.incrementAndGet();
  protected UUID uuid = UUID.randomUUID();
  private Level level;
  private Vec3 position = Vec3.f_82478_;
  private BlockPos blockPosition = BlockPos.f_121853_;
  private Vec3 deltaMovement = Vec3.f_82478_;
  private float yRot;
  private float xRot;
  private AABB bb;
  private RemovalReason removalReason;
  private CompoundTag persistentData;
  private boolean addedToWorld;
  private boolean noGravity;
  private boolean invisible;
  private boolean invulnerable;
  private boolean silent;
  private boolean glowingTag;
  private boolean shiftKeyDown;
  private Component customName;
  private int remainingFireTicks;

  public double f_19854_;
  public double f_19855_;
  public double f_19856_;
  public double f_19790_;
  public double f_19791_;
  public double f_19792_;
  public float f_19859_;
  public float f_19860_;
  public boolean f_19794_;
  public boolean f_19864_;
  public boolean f_19861_;
  public float f_19789_;
  public int f_19802_;
  public int f_19797_;
  protected final RandomSource f_19796_ = RandomSource.m_216335_(System.nanoTime() ^ ENTITY_COUNTER.get());
  protected final SynchedEntityData f_19804_;

  public Entity(EntityType<?> type, Level level) {
    this.type = type;
    this.level = level;
    this.f_19804_ = new SynchedEntityData(this);
    m_8097_();
    m_6034_(0.0, 0.0, 0.0);
  }

  // ---- identity ----

  public EntityType<?> m_6095_() {
    return type;
  }

  public int m_19879_() {
    return id;
  }

  public int getId() {
    return m_19879_();
  }

  public void m_20234_(int id) {
    this.id = id;
  }

  public UUID m_20148_() {
    return uuid;
  }

  public void m_20084_(UUID uuid) {
    this.uuid = uuid;
  }

  public SynchedEntityData m_20088_() {
    return f_19804_;
  }

  /** Declares this entity's synced data fields; called once from the constructor. */
  protected void m_8097_() {
  }

  // ---- level ----

  public Level m_9236_() {
    return level;
  }

  public Level level() {
    return m_9236_();
  }

  /** Moves the entity to another level object (dimension change). */
  public void setLevel(Level level) {
    this.level = level;
  }

  public MinecraftServer m_20194_() {
    return level.m_7654_();
  }

  public DamageSources m_269291_() {
    return level.m_269111_();
  }

  public boolean isAddedToWorld() {
    return addedToWorld;
  }

  public CompoundTag getPersistentData() {
    if (persistentData == null) persistentData = new CompoundTag();
    return persistentData;
  }

  // ---- position & rotation ----

  public Vec3 m_20182_() {
    return position;
  }

  public BlockPos m_20183_() {
    return blockPosition;
  }

  public double m_20185_() {
    return position.f_82479_;
  }

  public double m_20186_() {
    return position.f_82480_;
  }

  public double m_20189_() {
    return position.f_82481_;
  }

  public double getX() {
    return m_20185_();
  }

  public double getY() {
    return m_20186_();
  }

  public double getZ() {
    return m_20189_();
  }

  public double m_20188_() {
    return position.f_82480_ + m_20192_();
  }

  /** Eye height above the feet. */
  public float m_20192_() {
    return m_20206_() * 0.85F;
  }

  public Vec3 m_146892_() {
    return new Vec3(m_20185_(), m_20188_(), m_20189_());
  }

  /** Eye position interpolated between last tick and now. */
  public Vec3 m_20299_(float partial) {
    return m_20318_(partial).m_82520_(0.0, m_20192_(), 0.0);
  }

  /** Position interpolated between last tick and now. */
  public Vec3 m_20318_(float partial) {
    return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partial, f_19855_ + (m_20186_() - f_19855_) * partial,
        f_19856_ + (m_20189_() - f_19856_) * partial);
  }

  public void m_6034_(double x, double y, double z) {
    this.position = new Vec3(x, y, z);
    this.blockPosition = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    this.bb = makeBoundingBox();
  }

  public void m_146884_(Vec3 pos) {
    m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
  }

  /** Places the entity and sets its rotation, resetting the previous-tick position too. */
  public void m_7678_(double x, double y, double z, float yRot, float xRot) {
    m_6034_(x, y, z);
    f_19854_ = f_19790_ = x;
    f_19855_ = f_19791_ = y;
    f_19856_ = f_19792_ = z;
    m_146922_(yRot);
    m_146926_(xRot);
    f_19859_ = this.yRot;
    f_19860_ = this.xRot;
  }

  public void m_6027_(double x, double y, double z) {
    m_7678_(x, y, z, yRot, xRot);
  }

  public void m_6021_(double x, double y, double z) {
    m_7678_(x, y, z, yRot, xRot);
  }

  public float m_146908_() {
    return yRot;
  }

  public float m_146909_() {
    return xRot;
  }

  public void m_146922_(float yRot) {
    if (Float.isFinite(yRot)) this.yRot = yRot;
  }

  public void m_146926_(float xRot) {
    // Pitch is clamped to [-90, 90] here, while Minecraft's setter stores any finite value
    // unchanged.
    if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
  }

  public float m_6080_() {
    return 0.0F;
  }

  public void m_5616_(float yHeadRot) {
  }

  public void m_5618_(float yBodyRot) {
  }

  public Vec3 m_20154_() {
    return m_20171_(xRot, yRot);
  }

  /** Look direction interpolated between last tick and now. */
  public Vec3 m_20252_(float partial) {
    float p = partial == 1.0F ? xRot : f_19860_ + (xRot - f_19860_) * partial;
    float y = partial == 1.0F ? yRot : f_19859_ + (yRot - f_19859_) * partial;
    return m_20171_(p, y);
  }

  /** Unit vector for a pitch/yaw pair in degrees. */
  protected final Vec3 m_20171_(float xRot, float yRot) {
    float p = xRot * ((float) Math.PI / 180F);
    float y = -yRot * ((float) Math.PI / 180F);
    double cy = Math.cos(y);
    double sy = Math.sin(y);
    double cp = Math.cos(p);
    double sp = Math.sin(p);
    return new Vec3(sy * cp, -sp, cy * cp);
  }

  public Direction m_6350_() {
    return Direction.m_122364_(yRot);
  }

  public double m_20275_(double x, double y, double z) {
    double dx = m_20185_() - x;
    double dy = m_20186_() - y;
    double dz = m_20189_() - z;
    return dx * dx + dy * dy + dz * dz;
  }

  public double m_20238_(Vec3 v) {
    return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_);
  }

  public double m_20280_(Entity other) {
    return m_20238_(other.m_20182_());
  }

  // ---- size ----

  public float m_20205_() {
    return type.m_20678_();
  }

  public float m_20206_() {
    return type.m_20679_();
  }

  public float getBbWidth() {
    return m_20205_();
  }

  public float getBbHeight() {
    return m_20206_();
  }

  protected AABB makeBoundingBox() {
    double w = m_20205_() / 2.0;
    double h = m_20206_();
    return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + h, m_20189_() + w);
  }

  /** Recomputes the box after the size changed. */
  public void m_6210_() {
    // Only the box is rebuilt here, because size always comes from the entity type. Minecraft
    // first recomputes dimensions from the current pose.
    this.bb = makeBoundingBox();
  }

  public AABB m_20191_() {
    return bb;
  }

  public void m_20011_(AABB bb) {
    this.bb = bb;
  }

  // ---- motion ----

  public Vec3 m_20184_() {
    return deltaMovement;
  }

  public void m_20256_(Vec3 v) {
    this.deltaMovement = v;
  }

  public void m_20334_(double x, double y, double z) {
    m_20256_(new Vec3(x, y, z));
  }

  public void m_5997_(double x, double y, double z) {
    m_20256_(deltaMovement.m_82520_(x, y, z));
  }

  public boolean m_20068_() {
    return noGravity;
  }

  public void m_20242_(boolean noGravity) {
    this.noGravity = noGravity;
  }

  public boolean m_20096_() {
    return f_19861_;
  }

  /**
   * Moves by the given offset. Without noPhysics the move is cut per axis (y, then x, then z)
   * where the box would enter a block with a collision shape.
   */
  public void m_6478_(MoverType mover, Vec3 move) {
    // Minecraft collides against exact block shapes, can step up ledges and runs block effects.
    // Here each axis is cut by 24 halvings with no step-up.
    if (f_19794_) {
      m_6034_(m_20185_() + move.f_82479_, m_20186_() + move.f_82480_, m_20189_() + move.f_82481_);
      return;
    }
    AABB box = m_20191_();
    double dy = clipAxis(box, 0, move.f_82480_, 0);
    box = box.m_82386_(0, dy, 0);
    double dx = clipAxis(box, move.f_82479_, 0, 0);
    box = box.m_82386_(dx, 0, 0);
    double dz = clipAxis(box, 0, 0, move.f_82481_);
    boolean hitY = dy != move.f_82480_;
    f_19861_ = hitY && move.f_82480_ < 0;
    m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
    Vec3 v = deltaMovement;
    m_20334_(dx != move.f_82479_ ? 0 : v.f_82479_, hitY ? 0 : v.f_82480_, dz != move.f_82481_ ? 0 : v.f_82481_);
    if (f_19861_ && f_19789_ > 0) {
      m_142535_(f_19789_, 1.0F, m_269291_().fall());
      f_19789_ = 0;
    } else if (move.f_82480_ < 0) {
      f_19789_ -= (float) dy;
    }
  }

  /** The largest part of a one-axis move that keeps the box free of blocks (found by halving). */
  private double clipAxis(AABB box, double dx, double dy, double dz) {
    double len = dx + dy + dz;
    if (len == 0 || level == null) return len;
    if (level.m_45756_(this, box.m_82386_(dx, dy, dz))) return len;
    double lo = 0.0;
    double hi = 1.0;
    for (int i = 0; i < 24; i++) {
      double mid = (lo + hi) / 2.0;
      if (level.m_45756_(this, box.m_82386_(dx * mid, dy * mid, dz * mid))) lo = mid;
      else hi = mid;
    }
    return len * lo;
  }

  public boolean m_142535_(float distance, float multiplier, DamageSource source) {
    return false;
  }

  // ---- ticking ----

  /** One game tick. */
  public void m_8119_() {
    m_6075_();
  }

  /** Shared per-tick bookkeeping: previous position, age, fire. */
  public void m_6075_() {
    f_19854_ = f_19790_ = m_20185_();
    f_19855_ = f_19791_ = m_20186_();
    f_19856_ = f_19792_ = m_20189_();
    f_19859_ = yRot;
    f_19860_ = xRot;
    f_19797_++;
    if (f_19802_ > 0) f_19802_--;
    if (remainingFireTicks > 0) {
      if (m_5825_()) {
        remainingFireTicks = Math.max(0, remainingFireTicks - 4);
      } else {
        if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().onFire(), 1.0F);
        remainingFireTicks--;
      }
    }
    // The floor is fixed at -128 here, whereas Minecraft uses 64 below the level's minimum build
    // height.
    if (m_20186_() < -128.0) m_6088_();
  }

  /** Fell below the world: removed (living entities are hurt instead). */
  protected void m_6088_() {
    m_146870_();
  }

  public void m_20254_(int seconds) {
    remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
  }

  public boolean m_6060_() {
    return remainingFireTicks > 0 && !m_5825_();
  }

  public boolean m_5825_() {
    return type.m_20672_();
  }

  // ---- removal ----

  public void m_142687_(RemovalReason reason) {
    // Only the first reason is recorded here. Minecraft also dismounts passengers and notifies the
    // level callback, so nothing leaves a level's entity list.
    if (removalReason == null) removalReason = reason;
  }

  public void m_146870_() {
    m_142687_(RemovalReason.DISCARDED);
  }

  public void m_6074_() {
    m_142687_(RemovalReason.KILLED);
  }

  public boolean m_213877_() {
    return removalReason != null;
  }

  public boolean isRemoved() {
    return m_213877_();
  }

  public boolean m_6084_() {
    return !m_213877_();
  }

  public boolean isAlive() {
    return m_6084_();
  }

  // ---- combat ----

  /** Plain entities take no damage; returns whether the hit landed. */
  public boolean m_6469_(DamageSource source, float amount) {
    if (m_6673_(source)) return false;
    f_19864_ = true;
    return false;
  }

  public boolean m_6673_(DamageSource source) {
    // Minecraft also lets a creative-mode player's damage through invulnerability; that check is
    // missing here.
    return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
  }

  public boolean m_20147_() {
    return invulnerable;
  }

  public boolean m_7307_(Entity other) {
    // This always returns false; Minecraft reports true when both entities share an allied team.
    return false;
  }

  public boolean m_6087_() {
    return false;
  }

  public boolean m_6097_() {
    return true;
  }

  public boolean m_5833_() {
    return false;
  }

  public boolean m_6072_() {
    return true;
  }

  /** Receives a status byte sent with Level.broadcastEntityEvent. */
  public void m_7822_(byte id) {
  }

  // ---- flags ----

  public boolean m_20145_() {
    return invisible;
  }

  public void m_146915_(boolean glowing) {
    this.glowingTag = glowing;
  }

  public boolean m_6144_() {
    return shiftKeyDown;
  }

  public void m_20260_(boolean down) {
    this.shiftKeyDown = down;
  }

  public boolean m_6047_() {
    // Crouching follows the shift key here, not the crouching pose Minecraft checks.
    return shiftKeyDown;
  }

  // ---- names, sounds ----

  public Component m_7755_() {
    return customName != null ? customName : m_6095_().m_20676_();
  }

  public Component m_5446_() {
    // Minecraft adds team formatting and a hover event to the display name; here it equals the
    // plain name.
    return m_7755_();
  }

  public Component m_7770_() {
    return customName;
  }

  public void m_6593_(Component name) {
    this.customName = name;
  }

  public boolean m_8077_() {
    return customName != null;
  }

  public SoundSource m_5720_() {
    return SoundSource.NEUTRAL;
  }

  public void m_5496_(SoundEvent sound, float volume, float pitch) {
    if (!silent) {
      level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }
  }

  // ---- tracking & rendering ----

  /** A server player starts receiving this entity. */
  public void m_6457_(ServerPlayer player) {
  }

  /** A server player stops receiving this entity. */
  public void m_6452_(ServerPlayer player) {
  }

  public boolean m_6783_(double distanceSqr) {
    // Minecraft uses the average of the three box sizes, scaled by the view distance setting. This
    // uses only the x size.
    double size = m_20191_().getXsize() * 64.0;
    if (Double.isNaN(size)) size = 1.0;
    return distanceSqr < size * size;
  }

  // ---- saving ----

  protected void m_7378_(CompoundTag tag) {
  }

  protected void m_7380_(CompoundTag tag) {
  }

  /** Writes position, motion, rotation, id, flags and the subclass data. */
  public CompoundTag m_20240_(CompoundTag tag) {
    // Position, motion and rotation are saved as separate PosX/MotionX/Yaw keys. Minecraft writes
    // Pos, Motion and Rotation lists, so the two formats do not read each other.
    tag.m_128347_("PosX", m_20185_());
    tag.m_128347_("PosY", m_20186_());
    tag.m_128347_("PosZ", m_20189_());
    tag.m_128347_("MotionX", deltaMovement.f_82479_);
    tag.m_128347_("MotionY", deltaMovement.f_82480_);
    tag.m_128347_("MotionZ", deltaMovement.f_82481_);
    tag.m_128350_("Yaw", yRot);
    tag.m_128350_("Pitch", xRot);
    tag.m_128362_("UUID", uuid);
    tag.m_128379_("NoGravity", noGravity);
    tag.m_128379_("Invulnerable", invulnerable);
    tag.m_128405_("Fire", remainingFireTicks);
    if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
    m_7380_(tag);
    return tag;
  }

  public void m_20258_(CompoundTag tag) {
    m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
    m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"),
        tag.m_128457_("Pitch"));
    if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
    noGravity = tag.m_128471_("NoGravity");
    invulnerable = tag.m_128471_("Invulnerable");
    remainingFireTicks = tag.m_128451_("Fire");
    if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    m_7378_(tag);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + id + " @ " + String.format("%.2f, %.2f, %.2f", m_20185_(), m_20186_(),
        m_20189_()) + "]";
  }

  /** Why an entity left its level. */
  public enum RemovalReason {
    KILLED(true, false),
    DISCARDED(true, false),
    UNLOADED_TO_CHUNK(false, true),
    UNLOADED_WITH_PLAYER(false, false),
    CHANGED_DIMENSION(false, false);

    /**
     * Minecraft exposes these as shouldDestroy and shouldSave; here no code reads them.
     */
    private final boolean destroy;
    private final boolean save;

    RemovalReason(boolean destroy, boolean save) {
      this.destroy = destroy;
      this.save = save;
    }

  }
}
