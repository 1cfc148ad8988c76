// Stand-in for Botania's ManaBurstEntity: only what solnevo calls, not the real library.
package vazkii.botania.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import vazkii.botania.api.internal.ManaBurst;
import vazkii.botania.api.mana.LensEffectItem;

/**
 * A mana burst: flies by its velocity (plus gravity), loses mana per tick after minManaLoss ticks,
 * lets its source lens act on it each tick, and is removed once its mana is gone.
 */
public class ManaBurstEntity extends Projectile implements ManaBurst {
  private int mana;
  private int startingMana;
  private int minManaLoss;
  private float manaLossPerTick;
  private float gravity;
  private int color = 0x20FF20;
  private ItemStack sourceLens = ItemStack.f_41583_;
  private float lossCarry;

  public ManaBurstEntity(EntityType<ManaBurstEntity> type, Level level) {
    super(type, level);
  }

  /** A burst fired by a player from the eyes, along the look direction, at speed 1. */
  public ManaBurstEntity(Player player) {
    this(BotaniaEntities.MANA_BURST, player.m_9236_());
    m_5602_(player);
    m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
    m_20256_(player.m_20154_());
  }

  @Override
  public Projectile entity() {
    return this;
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    Vec3 v = m_20184_();
    m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
    if (gravity != 0F) {
      m_20256_(v.m_82520_(0, -gravity, 0));
    }
    if (!sourceLens.m_41619_() && sourceLens.m_41720_() instanceof LensEffectItem lens) {
      lens.updateBurst(this, sourceLens);
    }
    if (f_19797_ > minManaLoss) {
      lossCarry += manaLossPerTick;
      int loss = (int) lossCarry;
      lossCarry -= loss;
      mana -= loss;
    }
    if (mana <= 0 && !m_9236_().f_46443_) {
      m_146870_();
    }
  }

  @Override
  public int getMana() {
    return mana;
  }

  @Override
  public void setMana(int mana) {
    this.mana = mana;
  }

  public void setStartingMana(int mana) {
    this.startingMana = mana;
  }

  public void setMinManaLoss(int ticks) {
    this.minManaLoss = ticks;
  }

  public void setManaLossPerTick(float loss) {
    this.manaLossPerTick = loss;
  }

  public void setGravity(float gravity) {
    this.gravity = gravity;
  }

  @Override
  public int getColor() {
    return color;
  }

  @Override
  public void setColor(int color) {
    this.color = color;
  }

  @Override
  public ItemStack getSourceLens() {
    return sourceLens;
  }

  public void setSourceLens(ItemStack lens) {
    this.sourceLens = lens == null ? ItemStack.f_41583_ : lens;
  }

  @Override
  protected void m_8097_() {
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    mana = tag.m_128451_("mana");
    color = tag.m_128451_("color");
  }

  /**
   * Only mana and colour are saved here; Botania's burst also saves its starting mana, loss
   * settings, gravity and lens.
   */
  @Override
  protected void m_7380_(CompoundTag tag) {
    tag.m_128405_("mana", mana);
    tag.m_128405_("color", color);
  }
}
