// Stand-in for Minecraft's DefaultAttributes: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeHooks;

/**
 * Default attribute suppliers per entity type: Forge's (filled from EntityAttributeCreationEvent)
 * first, then the vanilla table below. Forge additions are applied by {@link #forType}.
 */
public final class DefaultAttributes {
  private static Map<EntityType<?>, AttributeSupplier> vanilla;

  private DefaultAttributes() {
  }

  private static synchronized Map<EntityType<?>, AttributeSupplier> vanilla() {
    if (vanilla == null) {
      Map<EntityType<?>, AttributeSupplier> m = new HashMap<>();
      AttributeSupplier zombie = Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0)
          .m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0)
          .m_22265_();
      AttributeSupplier skeleton = Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25).m_22265_();
      m.put(EntityType.f_20501_, zombie);
      m.put(EntityType.f_20458_, zombie);
      m.put(EntityType.f_20524_, skeleton);
      m.put(EntityType.f_20481_, skeleton);
      m.put(EntityType.f_20497_, skeleton);
      m.put(EntityType.f_20479_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 16.0)
          .m_22268_(Attributes.f_22279_, 0.3).m_22265_());
      m.put(EntityType.f_20495_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 26.0)
          .m_22268_(Attributes.f_22279_, 0.25).m_22265_());
      m.put(EntityType.f_20526_, Monster.m_33035_().m_22265_());
      m.put(EntityType.f_20566_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0)
          .m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 7.0)
          .m_22268_(Attributes.f_22277_, 64.0).m_22265_());
      m.put(EntityType.f_20460_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0)
          .m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22278_, 1.0)
          .m_22268_(Attributes.f_22281_, 15.0).m_22265_());
      m.put(EntityType.f_20529_, LivingEntity.m_21183_().m_22265_());
      m.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
      vanilla = m;
    }
    return vanilla;
  }

  @SuppressWarnings("unchecked")
  public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
    AttributeSupplier s = ForgeHooks.getAttributesView().get(type);
    if (s == null) s = vanilla().get(type);
    if (s == null) throw new IllegalStateException("No default attributes for entity " + type);
    return s;
  }

  public static boolean m_22301_(EntityType<?> type) {
    return ForgeHooks.getAttributesView().containsKey(type) || vanilla().containsKey(type);
  }

  /** The supplier for a type with Forge's attribute additions merged in (falls back to living defaults). */
  @SuppressWarnings("unchecked")
  public static AttributeSupplier forType(EntityType<?> type) {
    AttributeSupplier base = m_22301_(type)
        ? m_22297_((EntityType<? extends LivingEntity>) type) : LivingEntity.m_21183_().m_22265_();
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
