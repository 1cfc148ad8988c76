// Stand-in for Botania's TerraBladeItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.equipment.tool.terrasteel;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

import vazkii.botania.api.internal.ManaBurst;
import vazkii.botania.api.mana.BurstProperties;
import vazkii.botania.api.mana.LensEffectItem;
import vazkii.botania.api.mana.ManaItemHandler;
import vazkii.botania.common.entity.ManaBurstEntity;

/** The Terra Blade: a sword that fires a mana burst when swung at full charge. */
public class TerraBladeItem extends SwordItem implements LensEffectItem {
  public static final int MANA_PER_DAMAGE = 100;
  private static final int BEAM_LIFETIME = 40;

  /** The terrasteel tool tier. */
  public static final Tier TERRASTEEL = new Tier() {
    @Override public int m_6609_() { return 2000; }
    @Override public float m_6624_() { return 9F; }
    @Override public float m_6631_() { return 4F; }
    @Override public int m_6604_() { return 4; }
    @Override public int m_6601_() { return 26; }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(); }
  };

  public TerraBladeItem(Item.Properties props) {
    super(TERRASTEEL, 3, -2.4F, props);
  }

  /** A burst fired from the player's eyes along the look direction, carrying the blade as its lens. */
  public static ManaBurstEntity getBurst(Player player, ItemStack stack) {
    // Nothing here spawns this burst; Botania's blade fires it when the player swings at full
    // charge.
    ManaBurstEntity burst = new ManaBurstEntity(player);
    burst.setColor(0x20FF20);
    burst.setMana(MANA_PER_DAMAGE);
    burst.setStartingMana(MANA_PER_DAMAGE);
    burst.setMinManaLoss(BEAM_LIFETIME);
    burst.setManaLossPerTick(4F);
    burst.setGravity(0F);
    burst.m_20256_(burst.m_20184_().m_82490_(7));
    burst.setSourceLens(stack.m_41777_());
    return burst;
  }

  /** Mana spent instead of one point of durability. */
  public int getManaPerDamage() {
    return MANA_PER_DAMAGE;
  }

  /**
   * Botania's mana tools: each point of damage a player's blade would take is paid with
   * getManaPerDamage() mana from the player's mana items instead, while they can pay; what is
   * not paid stays as damage.
   */
  @Override
  public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
    if (!(entity instanceof Player player)) return amount;
    while (amount > 0 && ManaItemHandler.instance().requestManaExactForTool(stack, player, getManaPerDamage(), true)) {
      amount--;
    }
    return amount;
  }

  @Override
  public void apply(ItemStack stack, BurstProperties props, Level level) {
  }

  @Override
  public void updateBurst(ManaBurst burst, ItemStack stack) {
    // Only ends the burst after its lifetime; Botania's blade burst also hurts living entities it
    // passes.
    if (burst.entity().f_19797_ > BEAM_LIFETIME) {
      burst.entity().m_146870_();
    }
  }
}
