// Stand-in for Botania's TerrestrialAgglomerationPlateBlockEntity: only what solnevo calls, not the real library.
package vazkii.botania.common.block.block_entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import vazkii.botania.api.mana.ManaReceiver;
import vazkii.botania.common.block.BotaniaBlockEntities;

/**
 * The Terrestrial Agglomeration Plate. While a manasteel ingot, a mana pearl and a mana diamond lie on
 * it, it accepts mana; at {@link #MAX_MANA} it turns them into a terrasteel ingot. Without the
 * items its mana drops to 0.
 */
public class TerrestrialAgglomerationPlateBlockEntity extends BlockEntity implements ManaReceiver {
  public static final int MAX_MANA = 500000;
  /**
   * This stub always wants these three items, whereas Botania's plate matches its terrasteel
   * recipes.
   */
  private static final String[] INPUTS = {"manasteel_ingot", "mana_pearl", "mana_diamond"};

  private int mana;

  public TerrestrialAgglomerationPlateBlockEntity(BlockPos pos, BlockState state) {
    super(BotaniaBlockEntities.TERRA_PLATE, pos, state);
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state, TerrestrialAgglomerationPlateBlockEntity self) {
    List<ItemEntity> items = self.itemsOnTop();
    if (!hasInputs(items)) {
      if (self.mana != 0) {
        self.mana = 0;
        self.m_6596_();
      }
      return;
    }
    if (self.mana >= MAX_MANA) {
      for (String name : INPUTS) {
        Item want = item(name);
        for (ItemEntity e : items) {
          if (e.m_6084_() && e.m_32055_().m_41720_() == want) {
            e.m_32055_().m_41774_(1);
            if (e.m_32055_().m_41619_()) {
              e.m_146870_();
            }
            break;
          }
        }
      }
      ItemEntity out = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.25, pos.m_123343_() + 0.5,
          new ItemStack(item("terrasteel_ingot")));
      level.m_7967_(out);
      self.mana = 0;
      self.m_6596_();
    }
  }

  private static Item item(String name) {
    return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", name));
  }

  private List<ItemEntity> itemsOnTop() {
    BlockPos p = f_58858_;
    // Up to half a block above the top face, so items resting on a full-height plate count too.
    return f_58857_.m_45976_(ItemEntity.class, new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(),
        p.m_123341_() + 1, p.m_123342_() + 1.5, p.m_123343_() + 1));
  }

  private static boolean hasInputs(List<ItemEntity> items) {
    for (String name : INPUTS) {
      Item want = item(name);
      boolean found = false;
      for (ItemEntity e : items) {
        if (e.m_6084_() && e.m_32055_().m_41720_() == want) {
          found = true;
          break;
        }
      }
      if (!found) {
        return false;
      }
    }
    return true;
  }

  /** 0..1 progress of the current craft; 0 when the inputs are missing. */
  public float getCompletion() {
    if (f_58857_ == null || !hasInputs(itemsOnTop())) {
      return 0F;
    }
    return Math.max(Float.MIN_VALUE, (float) mana / MAX_MANA);
  }

  @Override
  public Level getManaReceiverLevel() {
    return f_58857_;
  }

  @Override
  public BlockPos getManaReceiverPos() {
    return f_58858_;
  }

  @Override
  public int getCurrentMana() {
    return mana;
  }

  @Override
  public boolean isFull() {
    return mana >= MAX_MANA || f_58857_ == null || !hasInputs(itemsOnTop());
  }

  @Override
  public void receiveMana(int delta) {
    mana = Math.max(0, Math.min(MAX_MANA, mana + delta));
    m_6596_();
  }

  @Override
  public boolean canReceiveManaFromBursts() {
    return !isFull();
  }

  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    tag.m_128405_("mana", mana);
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    mana = tag.m_128451_("mana");
  }
}
