// Stand-in for Patchouli's GuiBookEntry: only what solnevo needs, not the real library.
package vazkii.patchouli.client.book.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;
import vazkii.patchouli.common.book.Book;

/**
 * An entry of a book, open at the two-page spread holding the given page. The entry is read from
 * assets/NS/patchouli_books/BOOK/en_us/entries/ENTRY.json. A "patchouli:text" page draws its
 * text; a page of another type is drawn by the template of that id (templates/PATH.json), whose
 * "patchouli:text" components draw text and "patchouli:custom" components are the named class,
 * given the component's variables ("#name" names a field of the page).
 */
public class GuiBookEntry extends GuiBook implements IComponentRenderContext {
  public final ResourceLocation entry;
  public final int spread;
  private final List<JsonObject> pages = new ArrayList<>();
  /** What each shown page draws: its custom components, or text at a place. */
  private final List<List<Object>> shown = new ArrayList<>();
  private int pageX;
  private int pageY;

  public GuiBookEntry(Book book, ResourceLocation entry, int page) {
    super(book, Component.m_237113_(entry.toString()));
    this.entry = entry;
    this.spread = page / 2;
    JsonObject json = read(book.id, "entries/" + entry.m_135815_(), entry.m_135827_());
    if (json != null && json.has("pages")) {
      for (JsonElement p : json.getAsJsonArray("pages")) pages.add(p.getAsJsonObject());
    }
    for (int i = spread * 2; i < Math.min(pages.size(), spread * 2 + 2); i++) shown.add(build(pages.get(i), i));
  }

  private static JsonObject read(ResourceLocation book, String path, String ns) {
    // Only en_us is read here; Patchouli uses the game's current language and falls back to en_us.
    String file = "assets/" + ns + "/patchouli_books/" + book.m_135815_() + "/en_us/" + path + ".json";
    try (InputStream in = GuiBookEntry.class.getClassLoader().getResourceAsStream(file)) {
      return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
          .getAsJsonObject();
    } catch (Exception e) {
      throw new IllegalStateException("Bad book file " + file, e);
    }
  }

  private List<Object> build(JsonObject page, int pageNum) {
    List<Object> out = new ArrayList<>();
    String type = page.get("type").getAsString();
    if (type.equals("patchouli:text")) {
      out.add(new Text(page.get("text").getAsString(), 0, 0));
      return out;
    }
    // Every other type is looked up as a template here, so a built-in type such as
    // patchouli:spotlight draws nothing unless a template file of that name exists; Patchouli
    // draws those types with its own page classes.
    ResourceLocation id = new ResourceLocation(type);
    JsonObject template = read(book.id, "templates/" + id.m_135815_(), id.m_135827_());
    if (template == null) return out;
    for (JsonElement ce : template.getAsJsonArray("components")) {
      JsonObject c = ce.getAsJsonObject();
      int x = c.has("x") ? c.get("x").getAsInt() : -1;
      int y = c.has("y") ? c.get("y").getAsInt() : -1;
      String ctype = c.get("type").getAsString();
      if (ctype.equals("patchouli:text")) {
        out.add(new Text(resolve(IVariable.wrap(c.get("text")), page).asString(), Math.max(0, x), Math.max(0, y)));
      } else if (ctype.equals("patchouli:custom")) {
        ICustomComponent custom = create(c);
        custom.build(x, y, pageNum);
        custom.onVariablesAvailable(v -> resolve(v, page));
        out.add(custom);
      }
    }
    return out;
  }

  /** A "#name" variable reads the page's field name; any other value is itself. */
  private static IVariable resolve(IVariable v, JsonObject page) {
    String s = v.unwrap() != null && v.unwrap().isJsonPrimitive() ? v.asString() : "";
    if (!s.startsWith("#")) return v;
    return IVariable.wrap(page.get(s.substring(1)));
  }

  /** The named class, with its non-transient IVariable fields set from the component's JSON. */
  private static ICustomComponent create(JsonObject c) {
    try {
      Class<?> cls = Class.forName(c.get("class").getAsString());
      ICustomComponent custom = (ICustomComponent) cls.getDeclaredConstructor().newInstance();
      for (Map.Entry<String, JsonElement> e : c.entrySet()) {
        Field f;
        try {
          f = cls.getField(e.getKey());
        } catch (NoSuchFieldException ex) {
          continue;
        }
        if (f.getType() == IVariable.class && !Modifier.isTransient(f.getModifiers())) {
          f.set(custom, IVariable.wrap(e.getValue()));
        }
      }
      return custom;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot make component " + c, e);
    }
  }

  @Override
  public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
    int left = (f_96543_ - 272) / 2;
    int top = (f_96544_ - 180) / 2;
    for (int i = 0; i < shown.size(); i++) {
      pageX = left + 15 + i * 141;
      pageY = top + 12;
      gui.m_280168_().m_85836_();
      gui.m_280168_().m_252880_(pageX, pageY, 0);
      for (Object o : shown.get(i)) {
        if (o instanceof ICustomComponent custom) {
          custom.render(gui, this, partialTick, mouseX - pageX, mouseY - pageY);
        } else if (o instanceof Text t) {
          // Text is drawn as one unwrapped translatable line, unlike Patchouli, which wraps it to
          // the page and applies its formatting codes.
          gui.m_280614_(f_96547_, Component.m_237115_(t.text), t.x, t.y, 0, false);
        }
      }
      gui.m_280168_().m_85849_();
    }
  }

  @Override
  public Style getFont() {
    return Style.f_131099_;
  }

  @Override
  public boolean isAreaHovered(int mouseX, int mouseY, int x, int y, int w, int h) {
    return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
  }

  private record Text(String text, int x, int y) {
  }
}
