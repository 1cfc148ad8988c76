// Stand-in for Minecraft's MutableComponent: only what solnevo calls, not the real game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/** A component whose style and siblings can be changed. */
public class MutableComponent implements Component {
  private final ComponentContents contents;
  private final List<Component> siblings = new ArrayList<>();
  private Style style = Style.f_131099_;

  public MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
    this.contents = contents;
    // Copies the given siblings into its own list, whereas the game's constructor keeps the passed
    // list itself.
    this.siblings.addAll(siblings);
    this.style = style;
  }

  public static MutableComponent m_237204_(ComponentContents contents) {
    return new MutableComponent(contents, List.of(), Style.f_131099_);
  }

  @Override
  public ComponentContents m_214077_() {
    return contents;
  }

  @Override
  public Style m_7383_() {
    return style;
  }

  @Override
  public List<Component> m_7360_() {
    return siblings;
  }

  public MutableComponent m_6270_(Style s) {
    style = Objects.requireNonNull(s);
    return this;
  }

  public MutableComponent m_7220_(Component c) {
    siblings.add(c);
    return this;
  }

  public MutableComponent m_130946_(String text) {
    return m_7220_(Component.m_237113_(text));
  }

  public MutableComponent m_130938_(UnaryOperator<Style> change) {
    return m_6270_(change.apply(style));
  }

  /** Adds the given style's set parts over this one's. */
  public MutableComponent m_130948_(Style s) {
    return m_6270_(s.m_131146_(style));
  }

  public MutableComponent m_130940_(ChatFormatting f) {
    return m_6270_(style.m_131157_(f));
  }

  public MutableComponent withStyle(ChatFormatting f) {
    return m_130940_(f);
  }

  public MutableComponent m_130944_(ChatFormatting... fs) {
    Style s = style;
    for (ChatFormatting f : fs) {
      s = s.m_131157_(f);
    }
    return m_6270_(s);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style)
        && m.siblings.equals(siblings);
  }

  @Override
  public int hashCode() {
    return Objects.hash(contents, style, siblings);
  }

  @Override
  public String toString() {
    return "Component{" + contents + ", style=" + style + ", siblings=" + siblings + "}";
  }
}
