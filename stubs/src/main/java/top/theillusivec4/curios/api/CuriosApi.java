// Stand-in for Curios' CuriosApi: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

/** Entry point of Curios: each living entity gets one curios inventory, created on first use. */
public final class CuriosApi {
  private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

  public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(@Nullable LivingEntity entity) {
    if (entity == null) {
      return LazyOptional.empty();
    }
    CuriosInventory inv = INVENTORIES.computeIfAbsent(entity, CuriosInventory::new);
    return LazyOptional.of(() -> inv);
  }

  /** The slot types the stack may be worn in (every slot type, for curio items). */
  public static Map<String, ISlotType> getItemStackSlots(ItemStack stack, LivingEntity entity) {
    Map<String, ISlotType> out = new LinkedHashMap<>();
    if (stack.m_41720_() instanceof ICurioItem curio) {
      for (ISlotType type : CuriosInventory.SLOT_TYPES.values()) {
        if (curio.canEquip(new SlotContext(type.getIdentifier(), entity, 0, false, true), stack)) {
          out.put(type.getIdentifier(), type);
        }
      }
    }
    return out;
  }

  private CuriosApi() {
  }
}
