// Stand-in for Minecraft's DefaultAttributes: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeHooks;

/**
 * Default attributes per entity type: Forge's (filled from EntityAttributeCreationEvent) if any,
 * else plain defaults (players, a sturdy golem, generic monster values for the rest).
 */
public final class DefaultAttributes {
  private DefaultAttributes() {
  }

  private static AttributeSupplier builtin(EntityType<?> type) {
    if (type == EntityType.f_20532_) return Player.m_36340_().m_22265_();
    if (type == EntityType.f_20460_) {
      // The mod's tests hit golems many times and read the damage: lots of health, not pushed away.
      return Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22278_, 1.0).m_22265_();
    }
    // Every other type gets the generic monster set here; the game registers a separate supplier
    // per type, such as zombies with their own speed, damage and armor.
    return Monster.m_33035_().m_22265_();
  }

  /** The supplier for a type with Forge's attribute additions merged in. */
  public static AttributeSupplier forType(EntityType<?> type) {
    AttributeSupplier base = ForgeHooks.getAttributesView().get(type);
    if (base == null) base = builtin(type);
    Map<Attribute, Double> added = ForgeHooks.getAttributeAdditions(type);
    if (added.isEmpty()) return base;
    AttributeSupplier.Builder b = new AttributeSupplier.Builder(base);
    added.forEach((attr, value) -> {
      if (value == null) b.m_22266_(attr);
      else b.m_22268_(attr, value);
    });
    return b.m_22265_();
  }
}
