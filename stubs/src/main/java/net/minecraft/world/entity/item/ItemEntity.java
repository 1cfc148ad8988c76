// Stand-in for Minecraft's ItemEntity: only what solnevo calls, not the real game.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A dropped stack. It falls, slides to a stop, is picked up by a touching player once its pickup
 * delay is over (only by its target, if it has one) and vanishes after five minutes unless kept.
 */
public class ItemEntity extends Entity {
  private static final int LIFETIME = 5 * 60 * 20;

  private ItemStack item = ItemStack.f_41583_;
  private int age;
  private boolean kept;
  private int pickupDelay;
  private UUID thrower;
  private UUID target;

  public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
    super(type, level);
  }

  public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
    this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
  }

  public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
    this(EntityType.f_20461_, level);
    m_6034_(x, y, z);
    m_20334_(dx, dy, dz);
    m_32045_(stack);
    m_146922_(f_19796_.m_188501_() * 360.0F);
  }

  public ItemStack m_32055_() {
    return item;
  }

  public void m_32045_(ItemStack stack) {
    this.item = stack;
  }

  public int m_32059_() {
    return age;
  }

  public void m_32060_() {
    pickupDelay = 10;
  }

  public void m_32010_(int ticks) {
    pickupDelay = ticks;
  }

  /** Never despawns. */
  public void m_32064_() {
    kept = true;
  }

  public void m_32052_(UUID thrower) {
    this.thrower = thrower;
  }

  public void m_266426_(UUID target) {
    this.target = target;
  }

  @Override
  public void m_8119_() {
    if (item.m_41619_()) {
      m_146870_();
      return;
    }
    super.m_8119_();
    if (pickupDelay > 0) pickupDelay--;
    // Falls a little faster each tick and slows down, quickly once it lies on the ground.
    if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
    m_6478_(MoverType.SELF, m_20184_());
    // Fixed slowdown: the game uses 0.98 in the air and vertically, and block friction times 0.98
    // on the ground.
    double slow = m_20096_() ? 0.5 : 0.95;
    Vec3 v = m_20184_();
    m_20334_(v.f_82479_ * slow, v.f_82480_ * 0.95, v.f_82481_ * slow);
    age++;
    if (!m_9236_().f_46443_) {
      // A fixed five-minute limit; Forge uses the item's own lifespan and fires an expire event
      // that may extend it.
      if (!kept && age >= LIFETIME) {
        m_146870_();
        return;
      }
      if (pickupDelay == 0) {
        for (Player p : m_9236_().m_45976_(Player.class, m_20191_().inflate(1.0, 0.5, 1.0))) {
          m_6123_(p);
          if (m_213877_()) break;
        }
      }
    }
  }

  /** A player touches the item: it goes into their inventory if allowed and there is room. */
  public void m_6123_(Player player) {
    if (m_9236_().f_46443_ || pickupDelay != 0 || m_213877_() || !player.m_6084_() || player.m_5833_()) return;
    if (target != null && !target.equals(player.m_20148_())) return;
    int before = item.m_41613_();
    // No pickup event, stat or pickup animation; Forge fires EntityItemPickupEvent first, which
    // can cancel the pickup.
    player.m_150109_().m_36054_(item);
    if (item.m_41619_()) {
      m_146870_();
    } else if (item.m_41613_() != before) {
      m_32045_(item);
    }
  }

  @Override
  public boolean m_6097_() {
    return false;
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    tag.m_128405_("Age", age);
    tag.m_128379_("Kept", kept);
    tag.m_128405_("PickupDelay", pickupDelay);
    if (thrower != null) tag.m_128362_("Thrower", thrower);
    if (target != null) tag.m_128362_("Owner", target);
    if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    age = tag.m_128451_("Age");
    kept = tag.m_128471_("Kept");
    pickupDelay = tag.m_128451_("PickupDelay");
    if (tag.m_128403_("Thrower")) thrower = tag.m_128342_("Thrower");
    if (tag.m_128403_("Owner")) target = tag.m_128342_("Owner");
    item = ItemStack.m_41712_(tag.m_128469_("Item"));
    if (item.m_41619_()) m_146870_();
  }
}
