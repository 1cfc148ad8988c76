// Stand-in for Curios' CuriosInventory: only what solnevo calls, not the real library.
package top.theillusivec4.curios.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** The curio slots of one wearer: a fixed set of slot types, each a small array of stacks. */
public class CuriosInventory implements ICuriosItemHandler {
  /** The slot types every wearer has, with their sizes. */
  public static final Map<String, ISlotType> SLOT_TYPES = new LinkedHashMap<>();

  static {
    for (String id : new String[] {"head", "necklace", "back", "body", "belt", "hands", "charm", "curio"}) {
      SLOT_TYPES.put(id, new SlotType(id, 1));
    }
    SLOT_TYPES.put("ring", new SlotType("ring", 2));
  }

  private final LivingEntity wearer;
  private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

  public CuriosInventory(LivingEntity wearer) {
    this.wearer = wearer;
    for (ISlotType type : SLOT_TYPES.values()) {
      curios.put(type.getIdentifier(), new StacksHandler(type.getIdentifier(), type.getSize()));
    }
  }

  @Override
  public LivingEntity getWearer() {
    return wearer;
  }

  @Override
  public Map<String, ICurioStacksHandler> getCurios() {
    return Collections.unmodifiableMap(curios);
  }

  @Override
  public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
    return Optional.ofNullable(curios.get(identifier));
  }

  @Override
  public void setEquippedCurio(String identifier, int index, ItemStack stack) {
    ICurioStacksHandler h = curios.get(identifier);
    if (h != null && index >= 0 && index < h.getStacks().getSlots()) {
      h.getStacks().setStackInSlot(index, stack);
    }
  }

  @Override
  public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
    List<SlotResult> out = new ArrayList<>();
    for (ICurioStacksHandler h : curios.values()) {
      IDynamicStackHandler stacks = h.getStacks();
      for (int i = 0; i < stacks.getSlots(); i++) {
        ItemStack s = stacks.getStackInSlot(i);
        if (!s.m_41619_() && filter.test(s)) {
          out.add(new SlotResult(new SlotContext(h.getIdentifier(), wearer, i, false, true), s));
        }
      }
    }
    return out;
  }

  @Override
  public List<SlotResult> findCurios(Item item) {
    return findCurios(s -> s.m_41720_() == item);
  }

  @Override
  public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
    List<SlotResult> all = findCurios(filter);
    return all.isEmpty() ? Optional.empty() : Optional.of(all.get(0));
  }

  @Override
  public Optional<SlotResult> findFirstCurio(Item item) {
    return findFirstCurio(s -> s.m_41720_() == item);
  }

  /** Runs curioTick for every worn curio item. */
  public void tick() {
    for (SlotResult r : findCurios(s -> s.m_41720_() instanceof ICurioItem)) {
      ((ICurioItem) r.stack().m_41720_()).curioTick(r.slotContext(), r.stack());
    }
  }

  private record SlotType(String getIdentifier, int getSize) implements ISlotType {
  }

  private static final class StacksHandler implements ICurioStacksHandler, IDynamicStackHandler {
    private final String id;
    private final ItemStack[] stacks;

    StacksHandler(String id, int size) {
      this.id = id;
      this.stacks = new ItemStack[size];
      java.util.Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public IDynamicStackHandler getStacks() {
      return this;
    }

    @Override
    public String getIdentifier() {
      return id;
    }

    @Override
    public int getSlots() {
      return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
      return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
      stacks[slot] = stack == null ? ItemStack.f_41583_ : stack;
    }
  }
}
