// Stand-in for Curios' CuriosApi: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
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

  /**
   * The entity's slot types the stack may be worn in: those whose item tag curios:SLOT (from data)
   * holds the item, or any for items in curios:curio, and whose canEquip accepts it.
   */
  public static Map<String, ISlotType> getItemStackSlots(ItemStack stack, LivingEntity entity) {
    Map<String, ISlotType> out = new LinkedHashMap<>();
    if (stack.m_41720_() instanceof ICurioItem curio) {
      boolean any = tagged(stack, "curio");
      for (ISlotType type : CuriosInventory.SLOT_TYPES.values()) {
        if (CuriosInventory.slotsOf(entity).contains(type.getIdentifier())
            && (any || tagged(stack, type.getIdentifier()))
            && curio.canEquip(new SlotContext(type.getIdentifier(), entity, 0, false, true), stack)) {
          out.put(type.getIdentifier(), type);
        }
      }
    }
    return out;
  }

  private static boolean tagged(ItemStack stack, String slot) {
    return BuiltInRegistries.f_257033_.isInTag(
        TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", slot)), stack.m_41720_());
  }

  private CuriosApi() {
  }
}
