// Stand-in for Forge's ForgeMod: only what solnevo calls, not the real library.
package net.minecraftforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.RegistryObject;

/** Forge's own registry entries. They are registered when this class initialises. */
public final class ForgeMod {
  /** Extra reach for hitting entities, added to the base reach; registered as forge:entity_reach. */
  public static final RegistryObject<Attribute> ENTITY_REACH = attribute("entity_reach",
      new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D).m_22084_(true));

  private ForgeMod() {
  }

  private static RegistryObject<Attribute> attribute(String name, Attribute value) {
    ResourceLocation id = new ResourceLocation("forge", name);
    // Registers straight into the built-in registry when the class initialises, skipping ids
    // already present, where Forge registers through a deferred register.
    if (!BuiltInRegistries.ATTRIBUTE.containsKey(id)) BuiltInRegistries.ATTRIBUTE.register(id, value);
    return RegistryObject.present(id, Registries.f_256728_, BuiltInRegistries.ATTRIBUTE.get(id));
  }
}
