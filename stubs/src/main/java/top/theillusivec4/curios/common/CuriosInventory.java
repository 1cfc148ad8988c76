// Stand-in for Curios' CuriosInventory: only what solnevo calls, not the real library.
package top.theillusivec4.curios.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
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

/**
 * The curio slots of one wearer: the slot types that data/NS/curios/entities/*.json files give
 * its entity type ("entities" and "slots"), each a small array of stacks.
 */
public class CuriosInventory implements ICuriosItemHandler {
  /** The slot types Curios defines, with their sizes. */
  public static final Map<String, ISlotType> SLOT_TYPES = new LinkedHashMap<>();

  static {
    // The slot types and sizes are a fixed list here; Curios reads them from curios/slots data
    // files.
    for (String id : new String[] {"head", "necklace", "back", "body", "belt", "hands", "charm", "curio"}) {
      SLOT_TYPES.put(id, new SlotType(id, 1));
    }
    SLOT_TYPES.put("ring", new SlotType("ring", 2));
  }

  /** Slot ids by entity type id, read from the data files on first use. */
  private static Map<String, Set<String>> entitySlots;

  private final LivingEntity wearer;
  /**
   * The curios are kept only in memory here; Curios saves them with the entity and syncs them to
   * clients.
   */
  private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

  public CuriosInventory(LivingEntity wearer) {
    this.wearer = wearer;
    Set<String> own = slotsOf(wearer);
    for (ISlotType type : SLOT_TYPES.values()) {
      if (own.contains(type.getIdentifier())) {
        // Sizes never change here; in Curios, slot-modifier attributes can grow or shrink a slot
        // type.
        curios.put(type.getIdentifier(), new StacksHandler(type.getIdentifier(), type.getSize()));
      }
    }
  }

  /** The slot ids the data gives this entity's type. */
  public static synchronized Set<String> slotsOf(LivingEntity entity) {
    // The data is read once and kept; Curios reloads these files with datapacks.
    if (entitySlots == null) {
      entitySlots = new HashMap<>();
      MinecraftServer.scanData(CuriosInventory.class.getClassLoader(), "curios/entities").values()
          .forEach(json -> {
            JsonObject o = json.getAsJsonObject();
            for (JsonElement e : o.getAsJsonArray("entities")) {
              Set<String> slots = entitySlots.computeIfAbsent(new ResourceLocation(e.getAsString()).toString(),
                  k -> new LinkedHashSet<>());
              o.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
            }
          });
    }
    ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.m_6095_());
    return type == null ? Set.of() : entitySlots.getOrDefault(type.toString(), Set.of());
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
          // The context is always non-cosmetic and visible here; Curios takes visibility from the
          // slot's render toggle.
          out.add(new SlotResult(new SlotContext(h.getIdentifier(), wearer, i, false, true), s));
        }
      }
    }
    return out;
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
