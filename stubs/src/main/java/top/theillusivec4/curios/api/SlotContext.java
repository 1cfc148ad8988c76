// Stand-in for Curios' SlotContext: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/** Where a curio sits: slot type id, wearer, index, cosmetic and visible flags. */
public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
