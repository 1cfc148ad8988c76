// Stand-in for Minecraft's LootItemCondition: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

/** A condition on a loot roll. */
public interface LootItemCondition extends Predicate<LootContext> {
}
