// Stand-in for Minecraft's Rarity: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

/**
 * Name colour class of an item. Forge lets mods add values at run time (create), so this is a
 * class with enum-like name/ordinal/values rather than a Java enum.
 */
public final class Rarity {
  private static final List<Rarity> VALUES = new ArrayList<>();

  public static final Rarity COMMON = create("COMMON", ChatFormatting.WHITE);
  public static final Rarity UNCOMMON = create("UNCOMMON", ChatFormatting.YELLOW);
  public static final Rarity RARE = create("RARE", ChatFormatting.AQUA);
  public static final Rarity EPIC = create("EPIC", ChatFormatting.LIGHT_PURPLE);

  /** The chat colour, or null for a rarity made from a style operator. */
  public final ChatFormatting f_43022_;
  private final String name;
  private final int ordinal;
  private final UnaryOperator<Style> styleModifier;

  private Rarity(String name, ChatFormatting color, UnaryOperator<Style> styleModifier) {
    this.name = name;
    this.ordinal = VALUES.size();
    this.f_43022_ = color;
    this.styleModifier = styleModifier;
  }

  public static synchronized Rarity create(String name, ChatFormatting color) {
    return add(new Rarity(name, color, s -> s.m_131140_(color)));
  }

  public static synchronized Rarity create(String name, UnaryOperator<Style> styleModifier) {
    return add(new Rarity(name, null, styleModifier));
  }

  private static Rarity add(Rarity r) {
    for (Rarity old : VALUES) {
      if (old.name.equals(r.name)) {
        throw new IllegalArgumentException("Duplicate rarity " + r.name);
      }
    }
    VALUES.add(r);
    return r;
  }

  public UnaryOperator<Style> getStyleModifier() {
    return styleModifier;
  }

  @Override
  public String toString() {
    return name;
  }
}
