// Stand-in for Curios' ICuriosItemHandler: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** All curio slots of one wearer. */
public interface ICuriosItemHandler {
  Optional<ICurioStacksHandler> getStacksHandler(String identifier);

  void setEquippedCurio(String identifier, int index, ItemStack stack);

  List<SlotResult> findCurios(Predicate<ItemStack> filter);

  Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

  Optional<SlotResult> findFirstCurio(Item item);
}
