// Stand-in for Forge's IClientItemExtensions: only what solnevo calls, not the real library.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client-only item hooks: custom item renderer and armor model. */
public interface IClientItemExtensions {
  IClientItemExtensions DEFAULT = new IClientItemExtensions() {
  };

  /** The item's own renderer (used for builtin-entity item models). */
  default BlockEntityWithoutLevelRenderer getCustomRenderer() {
    // Forge returns the shared renderer owned by the item renderer. This stub builds its own
    // instance once, in Holder.
    return Holder.DEFAULT_RENDERER;
  }

  /** The model drawn for worn armor; the vanilla one by default. */
  default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
      HumanoidModel<?> original) {
    return original;
  }

  /** The extensions an item supplied from initializeClient (asked once per item). */
  static IClientItemExtensions of(Item item) {
    // Forge reads properties stored when the item is built. Here initializeClient runs on the
    // first lookup, and its result is cached per item.
    return Holder.CACHE.computeIfAbsent(item, i -> {
      IClientItemExtensions[] found = {DEFAULT};
      i.initializeClient(ext -> found[0] = ext);
      return found[0];
    });
  }

  static IClientItemExtensions of(ItemStack stack) {
    return of(stack.m_41720_());
  }

  /** Shared state for the statics above. */
  final class Holder {
    static final Map<Item, IClientItemExtensions> CACHE = new ConcurrentHashMap<>();
    static final BlockEntityWithoutLevelRenderer DEFAULT_RENDERER = new BlockEntityWithoutLevelRenderer(
        Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());

    private Holder() {
    }
  }
}
