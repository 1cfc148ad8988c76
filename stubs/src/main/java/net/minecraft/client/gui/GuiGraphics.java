// Stand-in for Minecraft's GuiGraphics: only what solnevo calls, not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ClientModLoader;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Vector3f;

/**
 * Draws nothing, but keeps what a frame drew: text, filled boxes, blits, items and tooltips,
 * in the lists a test can read.
 */
public class GuiGraphics {
  /** Text drawn at a screen place (the pose applied). */
  public record TextDraw(String text, int x, int y, int color, boolean shadow) {
  }

  /** A filled box (x1,y1)-(x2,y2) in screen space; gradients keep both colors. */
  public record Box(int x1, int y1, int x2, int y2, int color, int color2) {
  }

  /** A texture blit. */
  public record Blit(ResourceLocation texture, int x, int y, int width, int height) {
  }

  /** An item drawn at a place. */
  public record ItemDraw(ItemStack stack, int x, int y) {
  }

  public final List<TextDraw> texts = new ArrayList<>();
  public final List<Box> boxes = new ArrayList<>();
  public final List<Blit> blits = new ArrayList<>();
  public final List<ItemDraw> items = new ArrayList<>();
  public final List<List<String>> tooltips = new ArrayList<>();

  private final Minecraft minecraft;
  private final PoseStack pose = new PoseStack();
  private final MultiBufferSource.BufferSource buffers;

  public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
    this.minecraft = minecraft;
    this.buffers = buffers;
  }

  public GuiGraphics(Minecraft minecraft) {
    this(minecraft, minecraft.m_91269_().m_110104_());
  }

  public PoseStack m_280168_() {
    return pose;
  }


  public int m_280182_() {
    return minecraft.m_91268_().m_85445_();
  }

  public int m_280206_() {
    return minecraft.m_91268_().m_85446_();
  }


  public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    m_280024_(x1, y1, x2, y2, color, color);
  }

  /** fillGradient (top color, bottom color); the box is kept in screen space. */
  public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {
    Vector3f a = at(x1, y1);
    Vector3f b = at(x2, y2);
    boxes.add(new Box(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)),
        Math.round(Math.max(a.y, b.y)), top, bottom));
  }

  /** A point moved by the current pose (screen position of a drawn thing). */
  private Vector3f at(float x, float y) {
    return pose.m_85850_().m_252922_().transformPosition(x, y, 0f, new Vector3f());
  }

  private int text(Font font, String s, int x, int y, int color, boolean shadow) {
    Vector3f p = at(x, y);
    texts.add(new TextDraw(s, Math.round(p.x), Math.round(p.y), color, shadow));
    if (font != null) {
      font.record(s, Math.round(p.x), Math.round(p.y), color, shadow);
      return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }
    return x;
  }

  public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) {
    return text(font, s == null ? "" : s, x, y, color, shadow);
  }


  /** , with shadow */
  public int m_280488_(Font font, String s, int x, int y, int color) {
    return m_280056_(font, s, x, y, color, true);
  }

  public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) {
    return text(font, Font.plain(c), x, y, color, shadow);
  }


  public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
    return text(font, Font.plain(s), x, y, color, shadow);
  }

  public void m_280653_(Font font, Component c, int x, int y, int color) {
    String s = Font.plain(c);
    text(font, s, x - font.m_92895_(s) / 2, y, color, true);
  }


  /** blit(texture, x, y, u, v, w, h, texW, texH) with float uv */
  public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
    blits.add(new Blit(tex, x, y, w, h));
  }



  public void m_280203_(ItemStack stack, int x, int y) {
    m_280480_(stack, x, y);
  }

  /** renderItem: the stack is kept and drawn by the item renderer, 16 px in the slot at (x, y). */
  public void m_280480_(ItemStack stack, int x, int y) {
    // Empty stacks are recorded and passed to the item renderer too, while the game's GuiGraphics
    // skips them.
    items.add(new ItemDraw(stack, x, y));
    pose.m_85836_();
    pose.m_252880_(x + 8, y + 8, 150);
    pose.m_85841_(16f, -16f, 16f);
    minecraft.m_91291_().m_269128_(stack, ItemDisplayContext.GUI, 0xF000F0, OverlayTexture.f_118083_, pose, buffers,
        minecraft.f_91073_, 0);
    pose.m_85849_();
  }

  /** renderItemDecorations: under the item, its bar when shown (13 px of black, the filled part in its colour). */
  public void m_280370_(Font font, ItemStack stack, int x, int y) {
    // Only the durability bar is drawn here, while the game also draws a count other than 1 and
    // the cooldown overlay.
    if (!stack.m_41619_() && stack.m_41720_().m_142522_(stack)) {
      m_280509_(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
      m_280509_(x + 2, y + 13, x + 2 + stack.m_41720_().m_142158_(stack), y + 14,
          stack.m_41720_().m_142159_(stack) | 0xFF000000);
    }
  }


  /**
   * The stack's tooltip lines and image go through Forge's
   * RenderTooltipEvent.GatherComponents, then become client components (factories from
   * ClientModLoader), then Pre and Color are posted and every component draws.
   */
  public void m_280153_(Font font, ItemStack stack, int x, int y) {
    List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
    for (Component line : Screen.m_280152_(minecraft, stack)) {
      elements.add(Either.left(line));
    }
    // The stack's tooltip image goes right under its name line, as Forge gathers it.
    stack.m_41720_().m_142422_(stack).ifPresent(image -> elements.add(Math.min(1, elements.size()), Either.right(image)));
    RenderTooltipEvent.GatherComponents gather =
        new RenderTooltipEvent.GatherComponents(stack, elements);
    if (MinecraftForge.EVENT_BUS.post(gather)) {
      return;
    }
    // Long lines are not wrapped here, while Forge wraps them when the tooltip would run off the
    // screen.
    List<ClientTooltipComponent> components = new ArrayList<>();
    for (Either<FormattedText, TooltipComponent> e : gather.getTooltipElements()) {
      ClientTooltipComponent c = e.map(
          text -> new ClientTextTooltip(Language.m_128107_().m_5536_(text)),
          ClientModLoader::tooltipComponent);
      if (c != null) {
        components.add(c);
      }
    }
    drawTooltip(font, stack, components, x, y);
  }

  /** Draws tooltip components with the Pre and Color events, recording their text. */
  public void drawTooltip(Font font, ItemStack stack, List<ClientTooltipComponent> components, int x, int y) {
    if (components.isEmpty()) {
      return;
    }
    RenderTooltipEvent.Pre pre = new RenderTooltipEvent.Pre(stack, x, y, font, components);
    if (MinecraftForge.EVENT_BUS.post(pre)) {
      return;
    }
    Font f = pre.getFont();
    // The tooltip always sits at (x + 12, y - 12) here, while the game's default positioner moves
    // it to stay on screen.
    int tx = pre.getX() + 12;
    int ty = pre.getY() - 12;
    int width = 0;
    int height = 0;
    for (ClientTooltipComponent c : components) {
      width = Math.max(width, c.m_142069_(f));
      height += c.m_142103_();
    }
    // These default colours are not the game's, which are 0xF0100010 for the background and
    // 0x505000FF to 0x5028007F for the border, and only three bands are filled here, where the
    // game also draws side borders.
    RenderTooltipEvent.Color color = new RenderTooltipEvent.Color(stack, tx, ty, f, 0xF0000000, 0xFF808080,
        0xFF404040, components);
    MinecraftForge.EVENT_BUS.post(color);
    m_280024_(tx - 3, ty - 3, tx + width + 3, ty + height + 3, color.getBackgroundStart(), color.getBackgroundEnd());
    m_280024_(tx - 3, ty - 3, tx + width + 3, ty - 2, color.getBorderStart(), color.getBorderStart());
    m_280024_(tx - 3, ty + height + 2, tx + width + 3, ty + height + 3, color.getBorderEnd(), color.getBorderEnd());
    int textStart = f.drawn().size();
    int cy = ty;
    for (ClientTooltipComponent c : components) {
      c.m_142440_(f, tx, cy, pose.m_85850_().m_252922_(), buffers);
      // Components stack with no gap here, while the game adds 2 px under the first one and takes
      // 2 px off the height of a single-component tooltip.
      cy += c.m_142103_();
    }
    List<String> lines = new ArrayList<>();
    for (TextDraw t : f.drawn().subList(textStart, f.drawn().size())) {
      texts.add(t);
      lines.add(t.text());
    }
    int imageStart = texts.size();
    cy = ty;
    for (ClientTooltipComponent c : components) {
      c.m_183452_(f, tx, cy, this);
      cy += c.m_142103_();
    }
    for (TextDraw t : texts.subList(imageStart, texts.size())) {
      lines.add(t.text());
    }
    tooltips.add(lines);
  }

  public void m_280666_(Font font, List<Component> lines, int x, int y) {
    List<String> out = new ArrayList<>();
    for (Component c : lines) {
      out.add(Font.plain(c));
    }
    // No background and no Pre or Color events here, so the lines are only recorded 10 px apart,
    // while the game draws the full tooltip through the same path as item tooltips.
    tooltip(font, out, x, y);
  }

  /** Of wrapped sequences */
  public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
    List<String> out = new ArrayList<>();
    for (FormattedCharSequence s : lines) {
      out.add(Font.plain(s));
    }
    tooltip(font, out, x, y);
  }



  private void tooltip(Font font, List<String> lines, int x, int y) {
    tooltips.add(lines);
    int ly = y;
    for (String s : lines) {
      text(font, s, x + 12, ly - 12, 0xFFFFFFFF, true);
      ly += 10;
    }
  }

  /** All text drawn this frame, joined by newlines. */
  public String allText() {
    StringBuilder b = new StringBuilder();
    for (TextDraw t : texts) {
      b.append(t.text()).append('\n');
    }
    return b.toString();
  }
}
