package com.solnevo.client.tooltip;

import com.mojang.datafixers.util.Either;
import com.solnevo.item.TieredItem;
import com.solnevo.item.VeilTier;
import com.solnevo.item.component.DarkanaBarTooltip;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;

import org.joml.Matrix4f;

/**
 * Client-side tooltip rendering for veil items.  Tooltip lines are built as translatable
 * components whose keys act as markers; this class recognises those keys, replaces the
 * lines with drawn parts, and colours the tooltip frame.
 *
 * <p>Markers are read back from the component's own translation key: the id is both the
 * translation key and the recognition signal.  Anything unrecognised keeps the default
 * rendering, so the system degrades to plain text rather than to nothing.
 */
public final class VeilTooltip {

    private VeilTooltip() {}

    private static final int MUTED = 0xFF9A88B8;
    private static final int VALUE = 0xFFF2EAFF;
    private static final int VIOLET = 0xFF7A45C4;
    private static final int LILAC = 0xFFB57BFF;
    private static final int PALE = 0xFFE6C8FF;
    private static final int BORDER_END = 0xFF3A2160;
    private static final int[] SHIMMER = {VIOLET, LILAC, PALE, LILAC};

    /** Content width of the tooltip being drawn, recorded by {@link #pre}. */
    private static int frameWidth;

    /** The tier's accent colour, pulled toward lilac; fully lilac from tier IV on. */
    private static int accent(VeilTier tier) {
        // Tier IV and above returns LILAC exactly. Lower tiers move 35% of the way from the tier
        // accent toward LILAC.
        return lerp(tier.accent, LILAC, tier.ordinal() >= VeilTier.IV.ordinal() ? 1.0f : 0.35f);
    }

    // ================================================================== marker parts

    /**
     * The name line of a corrupted tier, drawn with a per-letter shimmer.
     */
    public record Name(String text, VeilTier tier) implements TooltipComponent {
    }

    /**
     * An upper-case section heading in the tier accent, with a fading rule to the frame edge.
     */
    public record Section(Component title, VeilTier tier) implements TooltipComponent {
    }

    /**
     * One icon · label · value line.  Consecutive rows are joined into a single
     * {@link Rows} component by {@link #gather}, so the label/value columns align across
     * the whole block.
     */
    public record Row(Component icon, Component label, Component value) {
    }

    /**
     * A batch of consecutive {@link Row} markers joined together for column alignment;
     * rendered itself by {@link RowsPart}.
     */
    public record Rows(List<Row> rows, VeilTier tier) implements TooltipComponent {
    }

    /**
     * A header line: the upper-case title on the left and, on the right, a text drawn
     * plainly or — for {@code keyCap} — as a keycap.
     */
    public record Header(Component title, Component right, boolean keyCap, VeilTier tier) implements TooltipComponent {
    }

    /**
     * A run of icon · value pairs on one line.
     */
    public record Chips(List<Component> icons, List<Component> values, VeilTier tier) implements TooltipComponent {
    }

    /**
     * A key shown as a keycap, followed by muted text.
     */
    public record Key(Component key, Component text, VeilTier tier) implements TooltipComponent {
    }

    /**
     * An ability's card: the {@code emblem} tile beside the upper-case name with the spell
     * key as a keycap pushed right, then the italic teaser, then one pill per
     * {@code energy}.  {@code maxed} draws the name with a gold shimmer.
     */
    public record Spell(String emblem, Component name, Component key, Component teaser, String energy,
                        boolean maxed, VeilTier tier) implements TooltipComponent {
    }

    /**
     * An upgrade level: a muted label, a row of gems (lit = earned) and the
     * {@code level/max} count right-aligned to the frame.
     */
    public record Level(int level, int max, VeilTier tier) implements TooltipComponent {
    }

    /**
     * A relic's headline: the title in an animated colour gradient, followed by the rest in
     * grey.
     */
    public record RelicLine(Component title, Component rest) implements TooltipComponent {
    }

    /**
     * A relic's stage and progress, drawn as a stage ribbon over a bar above the frame.
     */
    public record RelicBar(int stage, int maxStage, float progress) implements TooltipComponent {
    }

    /**
     * A row of tiles: upper-case labels under values.  A value of the form
     * {@code pips:<have>:<max>} draws as a row of diamonds instead of text.
     */
    public record Plaque(List<Component> labels, List<Component> values,
                         VeilTier tier) implements TooltipComponent {
    }

    /**
     * The armour-set card: four plates (lit = worn) right-aligned on the title row, then one
     * line per bonus step — count and description, highlighted when active.  With four
     * pieces worn the title shimmers.
     */
    public record SetCard(Component title, int worn, List<Component> counts, List<Component> texts,
                          List<Boolean> active, VeilTier tier) implements TooltipComponent {
    }

    // ================================================================== hooks

    /**
     * Registers a client renderer for every tooltip component, including
     * {@link DarkanaBarTooltip}.
     */
    public static void registerFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        // Every TooltipComponent type that gather emits needs a factory here. Row has none because
        // it only travels inside Rows.
        event.register(Name.class, NamePart::new);
        event.register(DarkanaBarTooltip.class, DarkanaBarTooltipComponent::new);
        event.register(Section.class, SectionPart::new);
        event.register(Rows.class, RowsPart::new);
        event.register(Header.class, HeaderPart::new);
        event.register(Chips.class, ChipsPart::new);
        event.register(Key.class, KeyPart::new);
        event.register(Spell.class, SpellPart::new);
        event.register(Plaque.class, PlaquePart::new);
        event.register(SetCard.class, SetCardPart::new);
        event.register(RelicLine.class, RelicLinePart::new);
        event.register(Level.class, LevelPart::new);
        event.register(RelicBar.class, RelicBarPart::new);
    }

    /**
     * The stack a tooltip is being drawn for.  When the event carries no stack and a
     * Patchouli book screen is open, the book's hovered stack is read by reflection, so
     * Patchouli stays an optional dependency; if the field cannot be found the event's own
     * stack is kept.
     */
    static ItemStack stackOf(ItemStack fromEvent) {
        if (!fromEvent.m_41619_()) {
            return fromEvent;
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            return fromEvent;
        }
        // The reflective lookup runs once. If it fails, the field stays null and no further lookup
        // is tried.
        if (!bookLookedUp) {
            bookLookedUp = true;
            try {
                bookTooltipStack = Class.forName("vazkii.patchouli.client.book.gui.GuiBook")
                        .getDeclaredField("tooltipStack");
                bookTooltipStack.setAccessible(true);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                bookTooltipStack = null;
            }
        }
        // The check uses the field's declaring class, so screens extending that class match too. A
        // null or non-ItemStack field value falls back to the event's stack.
        if (bookTooltipStack != null && bookTooltipStack.getDeclaringClass().isInstance(screen)) {
            try {
                return bookTooltipStack.get(screen) instanceof ItemStack stack ? stack : fromEvent;
            } catch (IllegalAccessException ignored) {
                return fromEvent;
            }
        }
        return fromEvent;
    }

    private static Field bookTooltipStack;
    private static boolean bookLookedUp;

    // ================================================================== rewrite

    /**
     * Rewrites veil tooltips' element lists: marker lines become their tooltip components,
     * consecutive {@link Row} markers are merged into one {@link Rows} component (so the
     * columns align), a corrupted tier's name line becomes a {@link Name}, and long lines are
     * re-wrapped.  Other items' tooltips are left alone.
     */
    public static void gather(RenderTooltipEvent.GatherComponents event) {
        ItemStack stack = stackOf(event.getItemStack());
        if (!(stack.m_41720_() instanceof TieredItem tiered) || !tiered.veilTooltip()) {
            return;
        }

        VeilTier tier = tiered.veilTier();
        Font font = Minecraft.m_91087_().f_91062_;
        List<Either<FormattedText, TooltipComponent>> in = event.getTooltipElements();
        List<Either<FormattedText, TooltipComponent>> out = new ArrayList<>();
        List<Row> rows = new ArrayList<>();

        for (int i = 0; i < in.size(); i++) {
            Either<FormattedText, TooltipComponent> element = in.get(i);
            // Only Component lines whose contents are TranslatableContents can be markers. Plain
            // FormattedText and existing TooltipComponent entries give a null key and pass
            // through.
            TranslatableContents marker = element.left()
                    .filter(Component.class::isInstance)
                    .map(Component.class::cast)
                    .map(line -> {
                        ComponentContents contents = line.m_214077_();
                        return contents instanceof TranslatableContents tc ? tc : null;
                    })
                    .orElse(null);
            String key = marker == null ? null : marker.m_237508_();

            // A row marker needs exactly three arguments: icon, label and value.
            if (MARKER_ROW.equals(key) && marker.m_237523_().length == 3) {
                Object[] args = marker.m_237523_();
                rows.add(new Row(asComponent(args[0]), asComponent(args[1]), asComponent(args[2])));
                continue;
            }

            // Any element that is not a well-formed row ends the current run, so rows separated by
            // another line become separate Rows blocks with separate column widths. A row marker
            // with the wrong argument count also ends the run, then falls through to the
            // plain-line handling below.
            flush(rows, tier, out);
            if (MARKER_SECTION.equals(key) && marker.m_237523_().length == 1) {
                out.add(Either.right(new Section(asComponent(marker.m_237523_()[0]), tier)));
            } else if (MARKER_HEADER.equals(key) && marker.m_237523_().length == 3) {
                Object[] args = marker.m_237523_();
                // The keycap flag compares String.valueOf(args[2]) with "key". It is on only when
                // that argument's string form is exactly "key".
                out.add(Either.right(new Header(asComponent(args[0]), asComponent(args[1]),
                        "key".equals(String.valueOf(args[2])), tier)));
            } else if (MARKER_CHIPS.equals(key) && marker.m_237523_().length >= 2) {
                Object[] args = marker.m_237523_();
                List<Component> icons = new ArrayList<>();
                List<Component> values = new ArrayList<>();
                // Arguments pair up as icon then value, and an odd last argument is dropped: 5
                // args give 2 chips.
                for (int k = 0; k + 1 < args.length; k += 2) {
                    icons.add(asComponent(args[k]));
                    values.add(asComponent(args[k + 1]));
                }
                out.add(Either.right(new Chips(icons, values, tier)));
            } else if (MARKER_SPELL.equals(key) && marker.m_237523_().length >= 4) {
                Object[] args = marker.m_237523_();
                // Arguments 4 (energy) and 5 (maxed flag) are optional. A missing energy shows no
                // pills, and only the exact text "1" marks the spell as maxed.
                String energy = args.length > 4 ? asComponent(args[4]).getString() : "";
                boolean maxed = args.length > 5 && "1".equals(asComponent(args[5]).getString());
                out.add(Either.right(new Spell(asComponent(args[0]).getString(), asComponent(args[1]),
                        asComponent(args[2]), asComponent(args[3]), energy, maxed, tier)));
            } else if (MARKER_LEVEL.equals(key) && marker.m_237523_().length == 2) {
                Object[] args = marker.m_237523_();
                // Both arguments must be decimal integers. Integer.parseInt throws
                // NumberFormatException otherwise, and nothing in gather catches it.
                out.add(Either.right(new Level(Integer.parseInt(asComponent(args[0]).getString()),
                        Integer.parseInt(asComponent(args[1]).getString()), tier)));
            } else if (MARKER_PLAQUE.equals(key) && marker.m_237523_().length >= 2) {
                Object[] args = marker.m_237523_();
                List<Component> labels = new ArrayList<>();
                List<Component> values = new ArrayList<>();
                // The pairing here matches the chips branch. labels and values therefore always
                // have equal length, which PlaquePart relies on when indexing both lists.
                for (int k = 0; k + 1 < args.length; k += 2) {
                    labels.add(asComponent(args[k]));
                    values.add(asComponent(args[k + 1]));
                }
                out.add(Either.right(new Plaque(labels, values, tier)));
            } else if (MARKER_SETCARD.equals(key) && marker.m_237523_().length >= 2) {
                Object[] args = marker.m_237523_();
                List<Component> counts = new ArrayList<>();
                List<Component> texts = new ArrayList<>();
                List<Boolean> active = new ArrayList<>();
                // args[0] is the title and args[1] the worn count. Triples of count, text and
                // active flag follow from index 2, and an incomplete trailing triple is dropped.
                // Example: 9 args give triples at 2 and 5, leaving args[8] unused.
                for (int k = 2; k + 2 < args.length; k += 3) {
                    counts.add(asComponent(args[k]));
                    texts.add(asComponent(args[k + 1]));
                    active.add("1".equals(asComponent(args[k + 2]).getString()));
                }
                out.add(Either.right(new SetCard(asComponent(args[0]),
                        Integer.parseInt(asComponent(args[1]).getString()), counts, texts, active, tier)));
            } else if (MARKER_RELICLINE.equals(key) && marker.m_237523_().length == 2) {
                out.add(Either.right(new RelicLine(asComponent(marker.m_237523_()[0]),
                        asComponent(marker.m_237523_()[1]))));
            } else if (MARKER_RELICBAR.equals(key) && marker.m_237523_().length == 3) {
                Object[] args = marker.m_237523_();
                // The numeric parsing follows the same rule as Level: stage and max must be
                // integers, and progress must be a float.
                out.add(Either.right(new RelicBar(Integer.parseInt(asComponent(args[0]).getString()),
                        Integer.parseInt(asComponent(args[1]).getString()),
                        Float.parseFloat(asComponent(args[2]).getString()))));
            } else if (MARKER_KEY.equals(key) && marker.m_237523_().length == 2) {
                out.add(Either.right(new Key(asComponent(marker.m_237523_()[0]), asComponent(marker.m_237523_()[1]), tier)));
            } else if (i == 0 && tier.corrupted() && element.left().isPresent()) {
                // Corrupted names convert to the marker part so they can wear the shimmer.
                out.add(Either.right(new Name(element.left().get().getString(), tier)));
            } else if (i > 0 && element.left().isPresent()
                    && font.m_92852_(element.left().get()) > WRAP) {
                // Long description lines are re-wrapped to WRAP, keeping their indent.
                wrap(font, element.left().get(), out);
            } else {
                out.add(element);
            }
        }
        // Rows at the very end of the list are emitted only by this last flush.
        flush(rows, tier, out);

        // Rewrite the event's own list in place.
        in.clear();
        // out is built separately because in is still being read by index during the loop. Only at
        // the end is it copied back into the event's list.
        in.addAll(out);
    }

    /**
     * The widest a description line may be before it is re-wrapped.
     */
    private static final int WRAP = 210;

    /**
     * Re-breaks {@code text} to {@link #WRAP} and emits the lines, each continuation line
     * indented to match the first line's indent.
     */
    private static void wrap(Font font, FormattedText text, List<Either<FormattedText, TooltipComponent>> out) {
        String s = text.getString();
        int k = 0;
        while (k < s.length() && s.charAt(k) == ' ') {
            k++;
        }
        // A leading bullet and its space count toward the indent, so continuation lines
        // hang past the bullet.
        if (k + 1 < s.length() && !Character.isLetterOrDigit(s.charAt(k)) && s.charAt(k + 1) == ' ') {
            // Example: "  - text" gives k = 2 spaces + dash + space = 4.
            k += 2;
        }
        // The indent in spaces, rounded, at least one.
        int indent = Math.max(1, Math.round((float) font.m_92895_(s.substring(0, k)) / font.m_92895_(" ")));
        // Example: if the prefix measures 14 px and a space 4 px, indent = round(3.5) = 4 spaces.
        // max(1, …) gives even unindented lines a one-space hang.
        FormattedText pad = FormattedText.m_130775_(" ".repeat(indent));
        // Pieces are split narrower by the pad's width so padded continuation lines still fit
        // WRAP: with 4 spaces of 4 px, 210 - 16 = 194 px. The first piece keeps its own leading
        // spaces and gets no pad.
        List<FormattedText> parts = font.m_92865_()
                .m_92414_(text, WRAP - font.m_92895_(" ") * indent, Style.f_131099_);
        for (int i = 0; i < parts.size(); i++) {
            out.add(Either.left(i == 0 ? parts.get(i) : FormattedText.m_130773_(pad, parts.get(i))));
        }
    }

    private static final String MARKER_ROW = "solnevo.tooltip.m.row";
    private static final String MARKER_SECTION = "solnevo.tooltip.m.section";
    private static final String MARKER_KEY = "solnevo.tooltip.m.key";
    private static final String MARKER_HEADER = "solnevo.tooltip.m.header";
    private static final String MARKER_CHIPS = "solnevo.tooltip.m.chips";
    private static final String MARKER_SPELL = "solnevo.tooltip.m.spell";
    private static final String MARKER_PLAQUE = "solnevo.tooltip.m.plaque";
    private static final String MARKER_SETCARD = "solnevo.tooltip.m.setcard";
    private static final String MARKER_LEVEL = "solnevo.tooltip.m.level";
    private static final String MARKER_RELICLINE = "solnevo.tooltip.m.relicline";
    private static final String MARKER_RELICBAR = "solnevo.tooltip.m.relicbar";

    /**
     * Remembers the rendered frame's content width, so rules and right-aligned parts can
     * run to the frame's edge.
     */
    public static void pre(RenderTooltipEvent.Pre event) {
        int w = 0;
        for (ClientTooltipComponent c : event.getComponents()) {
            // The widest component sets the content width. frameWidth is shared static state
            // holding the last tooltip measured, so parts use max(frameWidth, own width) and never
            // draw narrower than themselves.
            w = Math.max(w, c.m_142069_(event.getFont()));
        }
        frameWidth = w;
    }

    /**
     * The card colours of every veil tooltip: a dark background, and a border that breathes
     * between violet and lilac on corrupted tiers, or leans toward the tier's border colour
     * otherwise.
     */
    public static void color(RenderTooltipEvent.Color event) {
        if (!(stackOf(event.getItemStack()).m_41720_() instanceof TieredItem tiered) || !tiered.veilTooltip()) {
            return;
        }

        VeilTier tier = tiered.veilTier();
        event.setBackgroundStart(0xF0231436);
        event.setBackgroundEnd(0xF00C0715);
        if (tier.corrupted()) {
            // w swings over [0, 1] with a period of 2π / 2.2 ≈ 2.86 s.
            float w = 0.5f + 0.5f * Mth.m_14031_(seconds() * 2.2f);
            event.setBorderStart(lerp(VIOLET, LILAC, w));
            event.setBorderEnd(lerp(BORDER_END, VIOLET, w));
        } else {
            event.setBorderStart(lerp(VIOLET, tier.borderStart, 0.35f));
            event.setBorderEnd(BORDER_END);
        }
    }

    private static void flush(List<Row> rows, VeilTier tier, List<Either<FormattedText, TooltipComponent>> out) {
        if (rows.isEmpty()) {
            return;
        }
        // List.copyOf detaches the batch from the reusable rows buffer. Without it, the clear on
        // the next line would also empty the Rows component just added to out.
        out.add(Either.right(new Rows(List.copyOf(rows), tier)));
        rows.clear();
    }

    private static Component asComponent(Object o) {
        // Non-Component arguments, such as numbers, become literal text of their String.valueOf
        // form, and the number parsing in gather reads them back from that text. A null argument
        // becomes the text "null".
        return o instanceof Component c ? c : Component.m_237113_(String.valueOf(o));
    }

    /** The animation clock, in seconds, wrapping every ten minutes. */
    private static float seconds() {
        // The remainder is taken on the long before the float division, which keeps the float
        // small enough for sub-second steps. In exchange, every animation jumps once each time the
        // clock wraps at 600 s.
        return Util.m_137550_() % 600_000L / 1000f;
    }

    /** Blends two ARGB colours channel by channel. */
    private static int lerp(int a, int b, float t) {
        int r = 0;
        // Alpha is blended too (shift 24), so an opaque result needs both inputs opaque. Example:
        // lerp(0xFF000000, 0xFFFFFFFF, 0.5f) = 0xFF808080, since 127.5 rounds up.
        for (int shift = 0; shift <= 24; shift += 8) {
            int ca = a >>> shift & 0xFF;
            int cb = b >>> shift & 0xFF;
            r |= Mth.m_14045_(Math.round(ca + (cb - ca) * t), 0, 255) << shift;
        }
        return r;
    }

    /** The shimmer colour of the {@code i}-th letter, travelling through {@link #SHIMMER}. */
    private static int shimmer(int i) {
        float p = seconds() * 1.4f - i * 0.16f;
        // p goes negative for later letters. The double remainder maps it into [0, 4). Example: p
        // = -0.5 gives 3.5, which blends LILAC halfway into VIOLET as the cycle wraps.
        float f = ((p % SHIMMER.length) + SHIMMER.length) % SHIMMER.length;
        int k = (int) f;
        return lerp(SHIMMER[k], SHIMMER[(k + 1) % SHIMMER.length], f - k);
    }

    /** Draws {@code text} letter by letter in the shimmer colours; returns the end x. */
    private static int drawShimmer(Font font, String text, int x, int y, Matrix4f matrix,
                                   MultiBufferSource.BufferSource buffers) {
        int i = 0;
        for (int offset = 0; offset < text.length(); ) {
            // The loop steps by code point, so a surrogate pair draws as one glyph and the colour
            // index counts code points, not chars.
            int cp = text.codePointAt(offset);
            String ch = new String(Character.toChars(cp));
            font.m_271703_(ch, x, y, shimmer(i++), true, matrix, buffers,
                    Font.DisplayMode.NORMAL, 0, 0xF000F0);
            x += font.m_92895_(ch);
            offset += Character.charCount(cp);
        }
        return x;
    }

    /** A one-pixel horizontal rule that fades out over its last pixels. */
    private static void rule(GuiGraphics g, int x0, int x1, int y, int color) {
        // Empty or reversed spans draw nothing. This happens when the text leaves no room before
        // the right-hand parts.
        if (x1 <= x0) {
            return;
        }
        // The fade takes at most 16 px and never more than half the rule. Example: a 10 px rule at
        // alpha 0x70 has 5 solid pixels, then alphas 93, 74, 56, 37, 18.
        int fade = Math.min(16, (x1 - x0) / 2);
        int alpha = color >>> 24;
        int rgb = color & 0xFFFFFF;
        g.m_280509_(x0, y, x1 - fade, y + 1, color);
        for (int s = 0; s < fade; s++) {
            int a = (int) (alpha * (1f - (s + 1f) / (fade + 1f)));
            g.m_280509_(x1 - fade + s, y, x1 - fade + s + 1, y + 1, (a << 24) | rgb);
        }
    }

    // ================================================================== parts

    private record NamePart(Name data) implements ClientTooltipComponent {
        @Override public int m_142103_() { return 10; }

        @Override
        public int m_142069_(Font font) {
            return font.m_92895_(data.text());
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            drawShimmer(font, data.text(), x, y, matrix, buffers);
        }
    }

    private record SectionPart(Section data) implements ClientTooltipComponent {
        /**
         * Locale.ROOT keeps the upper-casing independent of the system locale.
         */
        private String text() { return data.title().getString().toUpperCase(Locale.ROOT); }

        @Override public int m_142103_() { return 14; }

        @Override
        public int m_142069_(Font font) {
            return font.m_92895_(text()) + 24; // text + gap + minimum rule run
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            font.m_271703_(text(), x, y + 4, accent(data.tier()), true, matrix, buffers,
                    Font.DisplayMode.NORMAL, 0, 0xF000F0);
        }

        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics g) {
            int start = x + font.m_92895_(text()) + 4;
            // The rule runs to the frame edge, or to this part's own width if that is wider.
            int end = x + Math.max(frameWidth, m_142069_(font));
            rule(g, start, end, y + 8, (accent(data.tier()) & 0xFFFFFF) | 0x70000000);
        }
    }

    /**
     * All consecutive rows in one block: icon · label · value, with the label and value
     * columns sized to the widest entry, and the values right-aligned to the frame.
     */
    private record RowsPart(Rows data) implements ClientTooltipComponent {
        private static final int ICON = 10;

        /**
         * The height is 10 px per row plus 1, matching y0 starting at y + 1.
         */
        @Override public int m_142103_() { return 10 * data.rows().size() + 1; }

        @Override
        public int m_142069_(Font font) {
            int label = 0;
            int value = 0;
            for (Row r : data.rows()) {
                label = Math.max(label, font.m_92852_(r.label()));
                value = Math.max(value, font.m_92852_(r.value()));
            }
            // 14 px is the minimum gap between the widest label and the widest value.
            return ICON + label + 14 + value;
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            // Values are right-aligned to an edge never left of this part's own width, so each
            // value keeps at least 14 px clear of the label column.
            int right = x + Math.max(frameWidth, m_142069_(font));
            int y0 = y + 1;
            int accent = accent(data.tier());

            for (Row r : data.rows()) {
                font.m_271703_(r.icon().getString(), x + 1, y0, accent, true, matrix, buffers,
                        Font.DisplayMode.NORMAL, 0, 0xF000F0);
                font.m_271703_(r.label().getString(), x + ICON, y0, MUTED, true, matrix, buffers,
                        Font.DisplayMode.NORMAL, 0, 0xF000F0);
                font.m_272191_(r.value().m_7532_(), right - font.m_92852_(r.value()), y0,
                        VALUE, true, matrix, buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
                y0 += 10;
            }
        }
    }

    /**
     * Keycap chips: the width of a keycap around {@code key}, and its bordered body.
     */
    private static int keyCapWidth(Font font, Component key) {
        return font.m_92852_(key) + 7;
    }

    private static void keyCap(GuiGraphics g, int x, int y, int w, int accent) {
        // One rectangle inset horizontally and one inset vertically leave the four corner pixels
        // empty, so the cap reads as rounded. Callers draw the key text 4 px in, leaving 3 px of
        // keyCapWidth's 7 px on the right.
        g.m_280509_(x + 1, y, x + w - 1, y + 11, (accent & 0xFFFFFF) | 0xB0000000);
        g.m_280509_(x, y + 1, x + w, y + 10, (accent & 0xFFFFFF) | 0xB0000000);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + 10, 0xFF1A1028);
        g.m_280509_(x + 2, y + 1, x + w - 2, y + 2, 0x30_FFFFFF); // sheen
    }

    private record KeyPart(Key data) implements ClientTooltipComponent {
        @Override public int m_142103_() { return 13; }

        @Override
        public int m_142069_(Font font) {
            // The width is cap, a 4 px gap, then the text, at the same offsets the draw uses.
            return keyCapWidth(font, data.key()) + 4 + font.m_92852_(data.text());
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            int kw = keyCapWidth(font, data.key());
            font.m_272191_(data.text().m_7532_(), x + kw + 4, y + 3, MUTED, true, matrix, buffers,
                    Font.DisplayMode.NORMAL, 0, 0xF000F0);
        }

        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics g) {
            keyCap(g, x, y + 1, keyCapWidth(font, data.key()), accent(data.tier()));
            // The key is drawn without shadow on top of the cap, 4 px in from its left edge.
            g.m_280614_(font, data.key(), x + 4, y + 3, VALUE, false);
        }
    }

    private record HeaderPart(Header data) implements ClientTooltipComponent {
        private String text() { return data.title().getString().toUpperCase(Locale.ROOT); }

        private int rightWidth(Font font) {
            return data.keyCap() ? keyCapWidth(font, data.right()) : font.m_92852_(data.right());
        }

        @Override public int m_142103_() { return 15; }

        @Override
        public int m_142069_(Font font) {
            return font.m_92895_(text()) + 14 + rightWidth(font);
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            font.m_271703_(text(), x, y + 4, accent(data.tier()), true, matrix, buffers,
                    Font.DisplayMode.NORMAL, 0, 0xF000F0);
            // With a keycap, the right text is drawn in the graphics pass on top of the cap
            // instead of here.
            if (!data.keyCap()) {
                int right = x + Math.max(frameWidth, m_142069_(font));
                font.m_272191_(data.right().m_7532_(), right - rightWidth(font), y + 4, accent(data.tier()),
                        true, matrix, buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
            }
        }

        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics g) {
            int right = x + Math.max(frameWidth, m_142069_(font));
            int rw = rightWidth(font);
            if (data.keyCap()) {
                keyCap(g, right - rw, y + 2, rw, accent(data.tier()));
                g.m_280614_(font, data.right(), right - rw + 4, y + 4, VALUE, false);
            }
            // The rule stops 4 px short of the right-hand text or cap.
            rule(g, x + font.m_92895_(text()) + 4, right - rw - 4, y + 8,
                    (accent(data.tier()) & 0xFFFFFF) | 0x70000000);
        }
    }

    private record ChipsPart(Chips data) implements ClientTooltipComponent {
        private static final int GAP = 10;

        @Override public int m_142103_() { return 12; }

        @Override
        public int m_142069_(Font font) {
            // This must mirror the draw loop: GAP only between chips, and 2 px between each icon
            // and its value.
            int w = 0;
            for (int i = 0; i < data.icons().size(); i++) {
                w += font.m_92852_(data.icons().get(i)) + 2
                        + font.m_92852_(data.values().get(i)) + (i > 0 ? GAP : 0);
            }
            return w;
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            int cx = x;
            for (int i = 0; i < data.icons().size(); i++) {
                if (i > 0) {
                    cx += GAP;
                }
                font.m_271703_(data.icons().get(i).getString(), cx, y + 2, accent(data.tier()), true, matrix,
                        buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
                cx += font.m_92852_(data.icons().get(i)) + 2;
                font.m_272191_(data.values().get(i).m_7532_(), cx, y + 2, VALUE, true, matrix, buffers,
                        Font.DisplayMode.NORMAL, 0, 0xF000F0);
                cx += font.m_92852_(data.values().get(i));
            }
        }
    }

    // ============================================================ rich marker parts

    /**
     * Spell emblems: 12×12 pictograms tinted by code — '+' is a pale highlight, any other
     * non-dot the accent.  A spell names its emblem; unknown names fall back to the orb.
     */
    private static final Map<String, String[]> EMBLEMS = Map.of(
            "orb", new String[]{
                    "....####....",
                    "..########..",
                    ".##########.",
                    ".###++#####.",
                    "####+++#####",
                    "####++######",
                    "############",
                    "############",
                    ".##########.",
                    ".##########.",
                    "..########..",
                    "....####...."},
            "sweep", new String[]{
                    "....####....",
                    "..###..###..",
                    ".##......##.",
                    ".#.......+++.",
                    "##.......##+",
                    "#........###",
                    "#..........#",
                    "#..........#",
                    ".#........#.",
                    ".##......##.",
                    "..###..###..",
                    "....####...."},
            "bolt", new String[]{
                    ".......+++..",
                    "......+++...",
                    ".....+++....",
                    "....#####...",
                    "...#####....",
                    ".....###....",
                    "....###.....",
                    "...###......",
                    "..###.......",
                    "..##........",
                    ".##.........",
                    ".#.........."});

    private static final int GOLD = 0xFFFFC23A;
    private static final int GOLD_LIGHT = 0xFFFFF1B0;
    private static final int GOLD_DEEP = 0xFFE08A1E;

    private static void emblem(GuiGraphics g, String id, int x, int y, int accent) {
        // Each emblem needs at least 12 rows, and columns past 12 are ignored. The 16 px tile has
        // a 1 px pulsing border, and the 12×12 grid starts 2 px in.
        String[] rows = EMBLEMS.getOrDefault(id, EMBLEMS.get("orb"));
        float pulse = 0.5f + 0.5f * Mth.m_14031_(seconds() * 2.4f);
        int rgb = accent & 0xFFFFFF;
        g.m_280509_(x, y, x + 16, y + 16, 0xFF140B22);
        // Border alpha runs from 0x80 to 0xE0 with the pulse.
        int border = (int) (0x80 + 0x60 * pulse) << 24 | rgb;
        g.m_280509_(x, y, x + 16, y + 1, border);
        g.m_280509_(x, y + 15, x + 16, y + 16, border);
        g.m_280509_(x, y, x + 1, y + 16, border);
        g.m_280509_(x + 15, y, x + 16, y + 16, border);
        for (int r = 0; r < 12; r++) {
            String row = rows[r];
            for (int c = 0; c < Math.min(12, row.length()); c++) {
                char ch = row.charAt(c);
                if (ch == '.') continue;
                int col = ch == '+'
                        ? PALE
                        : 0xFF000000 | lerp(0xFF000000 | rgb, 0xFFFFFFFF, 0.10f + 0.15f * pulse);
                g.m_280509_(x + 2 + c, y + 2 + r, x + 3 + c, y + 3 + r, col);
            }
        }
    }

    /**
     * A maxed spell name's shimmer: a per-letter wave through deep amber, gold and pale gold.
     */
    private static int goldShimmer(int i) {
        float w = 0.5f + 0.5f * Mth.m_14031_(seconds() * 3.2f - i * 0.45f);
        // w in [0, 1] is split into two halves. Example: 0.25 is halfway from deep amber to gold,
        // and 0.75 halfway from gold to pale gold.
        return w < 0.5f
                ? lerp(GOLD_DEEP, GOLD, w * 2f)
                : lerp(GOLD, GOLD_LIGHT, (w - 0.5f) * 2f);
    }

    private static void drawEach(GuiGraphics g, Font font, String text, int x, int y, IntUnaryOperator colour) {
        int i = 0;
        for (int offset = 0; offset < text.length(); ) {
            int cp = text.codePointAt(offset);
            String ch = new String(Character.toChars(cp));
            g.m_280056_(font, ch, x, y, colour.applyAsInt(i++), true);
            x += font.m_92895_(ch);
            offset += Character.charCount(cp);
        }
    }

    /**
     * 7×7 faceted gems: 'o' rim, '+' highlight, 'd' shade, '#' body.  Unlit gems draw as
     * dark glass with a dim rim.
     */
    private static final String[] GEM = {
            "...o...",
            "..o+o..",
            ".o+##o.",
            "o+###do",
            ".o##do.",
            "..odo..",
            "...o...",
    };

    private static void gem(GuiGraphics g, int x, int y, int body, int light, boolean lit) {
        int shade = lerp(body, 0xFF000000, 0.35f);
        int edge = lit ? lerp(body, 0xFF000000, 0.60f) : 0xFF4A3A66;
        for (int r = 0; r < GEM.length; r++) {
            for (int c = 0; c < GEM[r].length(); c++) {
                char ch = GEM[r].charAt(c);
                if (ch == '.') continue;
                // The rim always uses edge. Unlit gems fill every other pixel with dark glass, so
                // only lit gems show highlight and shade.
                int col = ch == 'o'
                        ? edge
                        : !lit ? 0xFF1A1226
                        : ch == '+' ? light
                        : ch == 'd' ? shade
                        : body;
                g.m_280509_(x + c, y + r, x + c + 1, y + r + 1, col);
            }
        }
    }

    private record LevelPart(Level data) implements ClientTooltipComponent {
        private static final int STEP = 9;

        /**
         * A level above max still counts as maxed.
         */
        private boolean maxed() { return data.level() >= data.max(); }
        private String label() { return Component.m_237115_("solnevo.tooltip.upgrade").getString(); }
        private String count() { return data.level() + "/" + data.max(); }

        @Override public int m_142103_() { return 12; }

        @Override
        public int m_142069_(Font font) {
            return font.m_92895_(label()) + 12 + STEP * data.max() + 3 + font.m_92895_(count());
        }

        // Label left, "3/8" right, with the gem row just left of the count.
        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics g) {
            int right = x + Math.max(frameWidth, m_142069_(font));
            int accent = accent(data.tier());
            g.m_280056_(font, label(), x, y + 2, MUTED, true);

            int countX = right - font.m_92895_(count());
            g.m_280056_(font, count(), countX, y + 2, maxed() ? GOLD : accent, true);

            int gx = countX - 4 - STEP * data.max() + 2; // centre the 7px gem on its 9px cell
            // This picks which earned gem glints; it advances every 2/3 s and cycles through the
            // lit gems. Example: at level 3 and 2 s, (int) 3.0 % 3 = 0. Level 0 gives -1, so no
            // gem glints and the modulo never divides by zero.
            int glint = data.level() > 0 ? (int) (seconds() * 1.5f) % data.level() : -1;
            // 1.5 × 2π gives one full sine cycle per 2/3 s, so each gem pulses once per glint
            // step.
            float pulse = 0.5f + 0.5f * Mth.m_14031_(seconds() * 1.5f * 6.2831855f);
            for (int i = 0; i < data.max(); i++) {
                boolean lit = i < data.level();
                int body;
                int light;
                if (maxed()) {
                    // Maxed: every gem runs the gold cycle, phased by its index.
                    float w = 0.5f + 0.5f * Mth.m_14031_(seconds() * 3.0f - i * 0.9f);
                    body = lerp(GOLD_DEEP, GOLD, w);
                    light = lerp(GOLD, GOLD_LIGHT, w);
                } else {
                    // Only the glinting gem brightens, by at most 60% toward PALE.
                    float w = i == glint ? pulse * 0.60f : 0f;
                    body = lerp(accent, PALE, w);
                    light = lerp(PALE, 0xFFFFFFFF, w);
                }
                gem(g, gx + i * STEP, y + 2, body, light, lit);
            }
        }
    }

    /**
     * The ability card's panel: a translucent gradient with a lit top-left edge and a dim
     * bottom-right edge.
     */
    private static void card(GuiGraphics g, int x0, int y0, int x1, int y1, int accent) {
        // Edges are inset one pixel at each end, which leaves the corners open.
        int rgb = accent & 0xFFFFFF;
        g.m_280024_(x0 + 1, y0 + 1, x1 - 1, y1 - 1, 0x34_000000 | rgb, 0x0A_000000 | rgb);
        int lit = 0x80_000000 | rgb;
        int dim = 0x30_000000 | rgb;
        g.m_280509_(x0 + 1, y0, x1 - 1, y0 + 1, lit);
        g.m_280509_(x0, y0 + 1, x0 + 1, y1 - 1, lit);
        g.m_280509_(x1 - 1, y0 + 1, x1, y1 - 1, dim);
        g.m_280509_(x0 + 1, y1 - 1, x1 - 1, y1, dim);
    }

    /**
     * The drop pictogram: one colour with a light fleck ('+' = bright).
     */
    private static final String[] DROP = {
            "..#..",
            ".###.",
            ".+##.",
            "#+###",
            "#####",
            ".###.",
    };

    /**
     * A small energy pill: the drop glyph and the word, set into a faint outline of its own
     * colour.  Returns the pill's width.
     */
    private static int pill(GuiGraphics g, Font font, int x, int y, String label, int colour) {
        // This must stay equal to pillWidth. The drop sits at x + 4 and the label at x + 12.
        int w = 15 + font.m_92895_(label) + 3;
        // colour may arrive without alpha, as with 0x55FF55. Only its RGB is used, and each
        // element supplies its own alpha.
        int rgb = colour & 0xFFFFFF;
        g.m_280509_(x + 1, y + 1, x + w - 1, y + 9, 0x2C_000000 | rgb);
        int edge = 0x90_000000 | rgb;
        g.m_280509_(x + 1, y, x + w - 1, y + 1, edge);
        g.m_280509_(x + 1, y + 9, x + w - 1, y + 10, edge);
        g.m_280509_(x, y + 1, x + 1, y + 9, edge);
        g.m_280509_(x + w - 1, y + 1, x + w, y + 9, edge);
        int light = lerp(0xFF_000000 | rgb, 0xFFFFFFFF, 0.55f);
        for (int r = 0; r < DROP.length; r++) {
            for (int c = 0; c < DROP[r].length(); c++) {
                char ch = DROP[r].charAt(c);
                if (ch == '.') continue;
                g.m_280509_(x + 4 + c, y + 2 + r, x + 5 + c, y + 3 + r, ch == '+' ? light : 0xFF_000000 | rgb);
            }
        }
        g.m_280056_(font, label, x + 12, y + 1, 0xFF_000000 | rgb, false);
        return w;
    }

    private static int pillWidth(Font font, String label) {
        return 15 + font.m_92895_(label) + 3;
    }

    /**
     * Ability cards: an emblem tile (outlined in the accent), then the name with the spell
     * key as a keycap pushed right, then the italic teaser, then one energy pill per cost
     * (mana green, darkana violet).  The marker's arguments themselves are read by
     * {@link #gather}.
     */
    private record SpellPart(Spell data) implements ClientTooltipComponent {
        private static final int PAD = 4;
        private static final int EMBLEM = 16;
        private static final int HEIGHT = 39;

        private String name() { return data.name().getString().toUpperCase(Locale.ROOT); }

        private java.util.List<String> energies() {
            // Any other energy string, including the empty value gather uses when none is given,
            // gives no pills.
            return switch (data.energy()) {
                case "mana" -> java.util.List.of("mana");
                case "darkana" -> java.util.List.of("darkana");
                case "both" -> java.util.List.of("mana", "darkana");
                default -> java.util.List.of();
            };
        }

        private static String energyName(String energy) {
            return Component.m_237115_("solnevo.tooltip.energy." + energy).getString();
        }

        /**
         * The 2 px beyond the card leave a gap below it. Inside the 39 px card: name at +5,
         * divider at +15, teaser at +17, pills from +27 to +37.
         */
        @Override public int m_142103_() { return HEIGHT + 2; }

        @Override
        public int m_142069_(Font font) {
            int top = font.m_92895_(name()) + 10 + keyCapWidth(font, data.key());
            int pills = 0;
            for (String e : energies()) pills += pillWidth(font, energyName(e)) + 3;
            // Each pill counts its 3 px spacing, including the last pill.
            return PAD + EMBLEM + 7 + Math.max(top, Math.max(font.m_92852_(data.teaser()), pills)) + PAD;
        }

        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics g) {
            int right = x + Math.max(frameWidth, m_142069_(font));
            int accent = accent(data.tier());
            int rgb = accent & 0xFFFFFF;

            card(g, x, y, right, y + HEIGHT, accent);

            // Emblem tile: the spell's pictogram in its tier hue, with an outer glow
            int ex = x + PAD;
            // The emblem is centred vertically: (39 - 16) / 2 = 11 px down.
            int ey = y + (HEIGHT - EMBLEM) / 2;
            float pulse = 0.5f + 0.5f * Mth.m_14031_(seconds() * 2.4f);
            for (int d = 3; d >= 1; d--) {
                // Outer rings are drawn first and overlap toward the tile, so alpha builds up
                // inward. At full pulse the rings use 0x16, 0x26 and 0x36.
                int a = (int) ((0x16 + 0x10 * (3 - d)) * (0.5f + 0.5f * pulse));
                g.m_280509_(ex - d, ey - d, ex + EMBLEM + d, ey + EMBLEM + d, (a << 24) | rgb);
            }
            emblem(g, data.emblem(), ex, ey, accent);

            int tx = ex + EMBLEM + 7;
            if (data.maxed()) {
                // A maxed spell's name shimmers in gold
                drawEach(g, font, name(), tx, y + 5, VeilTooltip::goldShimmer);
            } else {
                g.m_280056_(font, name(), tx, y + 5, accent, true);
            }

            int kw = keyCapWidth(font, data.key());
            keyCap(g, right - PAD - kw, y + 3, kw, accent);
            g.m_280614_(font, data.key(), right - PAD - kw + 4, y + 5, VALUE, false);

            // Title divider, then the teaser in italics
            rule(g, tx, right - PAD, y + HEIGHT - 24, 0x50000000 | rgb);
            g.m_280649_(font, data.teaser().m_6881_()
                    .m_130938_(s -> s.m_131155_(true)).m_7532_(),
                    tx, y + HEIGHT - 22, MUTED, true);

            // Energy pills, laid out left to right beneath the copy
            int px = tx;
            for (String e : energies()) {
                // Both colours are given without alpha; pill adds it.
                int colour = e.equals("mana") ? 0x55FF55 : 0xB57BFF;
                px += pill(g, font, px, y + HEIGHT - 12, energyName(e), colour) + 3;
            }
        }
    }

    /**
     * A row of tiles: scaled-down labels under values, centred in columns, with thin seams
     * between cells.  A {@code pips:<have>:<max>} value draws as a diamond row.
     */
    private record PlaquePart(Plaque data) implements ClientTooltipComponent {
        private static final float LABEL_SCALE = 0.7f;
        private static final int PAD = 9;

        @Override public int m_142103_() { return 24; }

        private static boolean pips(Component v) { return v.getString().startsWith("pips:"); }
        private static int pipsWidth(int max) { return max * 7; }

        private int cellWidth(Font font, int i) {
            Component v = data.values().get(i);
            // A pips value must be pips:<have>:<max> with integer parts, or parseInt throws. Each
            // pip takes 7 px.
            int value = pips(v) ? pipsWidth(Integer.parseInt(v.getString().split(":")[2])) : font.m_92852_(v);
            int label = Math.round(font.m_92895_(data.labels().get(i).getString().toUpperCase(Locale.ROOT)) * LABEL_SCALE);
            return Math.max(value, label);
        }

        @Override
        public int m_142069_(Font font) {
            int w = 0;
            for (int i = 0; i < data.values().size(); i++) {
                // PAD * 2 + 1 covers the padding on both sides of the 1 px seam drawn in the
                // graphics pass.
                w += cellWidth(font, i) + (i > 0 ? PAD * 2 + 1 : 0);
            }
            return w;
        }

        // Everything is drawn in the graphics pass below.
        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
        }

        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics g) {
            int cx = x;
            int accent = accent(data.tier());
            for (int i = 0; i < data.values().size(); i++) {
                if (i > 0) {
                    cx += PAD;
                    g.m_280509_(cx, y + 3, cx + 1, y + 21, (accent & 0xFFFFFF) | 0x50000000);
                    cx += PAD + 1;
                }
                int w = cellWidth(font, i);
                Component v = data.values().get(i);
                if (pips(v)) {
                    String[] p = v.getString().split(":");
                    int have = Integer.parseInt(p[1]);
                    int max = Integer.parseInt(p[2]);
                    for (int k = 0; k < max; k++) {
                        // Each 7 px pip centres its 5 px diamond at +3. When have equals max,
                        // every diamond turns green; when have exceeds max, all are simply lit.
                        diamond(g, cx + (w - pipsWidth(max)) / 2 + k * 7 + 3, y + 7, k < have,
                                have == max ? 0xFF7CF29A : accent);
                    }
                } else {
                    g.m_280614_(font, v, cx + (w - font.m_92852_(v)) / 2, y + 2, VALUE, true);
                }
                String label = data.labels().get(i).getString().toUpperCase(Locale.ROOT);
                g.m_280168_().m_85836_();
                // The label is centred by its scaled width in floats, then drawn at the origin, so
                // only its size is scaled and not its position.
                g.m_280168_().m_252880_(cx + (w - font.m_92895_(label) * LABEL_SCALE) / 2f, y + 14, 0);
                g.m_280168_().m_85841_(LABEL_SCALE, LABEL_SCALE, 1f);
                g.m_280056_(font, label, 0, 0, MUTED, false);
                g.m_280168_().m_85849_();
                cx += w;
            }
        }

        private static void diamond(GuiGraphics g, int cx, int cy, boolean filled, int color) {
            // The three overlapping bars form a 5 px diamond centred on (cx, cy).
            int c = filled ? 0xFF000000 | color : 0xFF5E4C7C;
            g.m_280509_(cx, cy - 2, cx + 1, cy + 3, c);
            g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, c);
            g.m_280509_(cx - 2, cy, cx + 3, cy + 1, c);
        }
    }

    /**
     * The full armour-set card: title row with four worn-piece plates, then one dot and
     * line per bonus step.
     */
    private record SetCardPart(SetCard data) implements ClientTooltipComponent {
        /**
         * The height is 17 px for the title row, then 12 px per bonus line. counts, texts and
         * active are built together in gather and have equal length.
         */
        @Override public int m_142103_() { return 17 + 12 * data.texts().size(); }

        private String title() { return data.title().getString().toUpperCase(Locale.ROOT); }

        @Override
        public int m_142069_(Font font) {
            int w = font.m_92895_(title()) + 14 + 9 * 4;
            for (int i = 0; i < data.texts().size(); i++) {
                w = Math.max(w, 18 + font.m_92852_(data.counts().get(i)) + 6 + font.m_92852_(data.texts().get(i)));
            }
            return w;
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            // Four or more worn pieces make the title shimmer, matching the pulsing plates.
            if (data.worn() >= 4) {
                drawShimmer(font, title(), x, y + 3, matrix, buffers);
            } else {
                font.m_271703_(title(), x, y + 3, accent(data.tier()), true, matrix, buffers,
                        Font.DisplayMode.NORMAL, 0, 0xF000F0);
            }

            int ly = y + 17;
            for (int i = 0; i < data.texts().size(); i++) {
                boolean on = data.active().get(i);
                int cw = font.m_92852_(data.counts().get(i));
                font.m_272191_(data.counts().get(i).m_7532_(), x + 12, ly + 1, on ? accent(data.tier()) : MUTED,
                        true, matrix, buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
                font.m_272191_(data.texts().get(i).m_7532_(), x + 18 + cw, ly + 1, on ? VALUE : MUTED,
                        true, matrix, buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
                ly += 12;
            }
        }

        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics g) {
            int right = x + Math.max(frameWidth, m_142069_(font));
            int accent = accent(data.tier());

            // Four 7 px plates on a 9 px step take the last 36 px, and the rule stops 4 px before
            // them.
            rule(g, x + font.m_92895_(title()) + 4, right - 36 - 4, y + 7, (accent & 0xFFFFFF) | 0x70000000);
            for (int k = 0; k < 4; k++) {
                int px = right - 36 + k * 9;
                boolean worn = k < data.worn();
                int plate = accent;
                if (worn && data.worn() >= 4) {
                    // A complete set's plates pulse toward pale violet, phased by index
                    float w = 0.5f + 0.5f * Mth.m_14031_(seconds() * 3.0f - k * 0.9f);
                    plate = lerp(0xFF_000000 | accent, PALE, w);
                }
                g.m_280509_(px, y + 2, px + 7, y + 11, worn ? 0xFF000000 | plate : 0xFF5E4C7C);
                g.m_280509_(px + 1, y + 3, px + 6, y + 10, worn ? 0xFF000000 | lerp(0xFF_000000 | plate, 0xFF000000, 0.45f) : 0xFF1A1028);
                if (worn) g.m_280509_(px + 2, y + 4, px + 5, y + 6, PALE);
            }

            int ly = y + 17;
            for (int i = 0; i < data.texts().size(); i++) {
                boolean on = data.active().get(i);
                g.m_280509_(x + 3, ly + 3, x + 8, ly + 8, on ? 0xFF000000 | accent : 0xFF5E4C7C);
                if (!on) g.m_280509_(x + 4, ly + 4, x + 7, ly + 7, 0xFF1A1028);
                ly += 12;
            }
        }
    }

    /** Speed at which the relic title's gradient travels along the letters. */
    private static final float GLINT = 1.6f;

    /** The relic title's gradient stops; the cycle wraps from the last back to the first. */
    private static final int[] RELIC_GRADIENT = {
            0xFFFFC94A,
            0xFF6FE3FF,
            0xFF3F7BFF,
            LILAC,
    };

    /**
     * The gradient colour of the {@code i}-th letter, offset by index and the animation
     * clock, with a smoothstep ease between stops.
     */
    private static int relicGradient(int i) {
        float p = i * 0.22f - seconds() * GLINT;
        float f = ((p % RELIC_GRADIENT.length) + RELIC_GRADIENT.length) % RELIC_GRADIENT.length;
        int k = (int) f;
        float t = f - k;
        // Smoothstep eases each stop. t = 0.25 becomes 0.15625, while t = 0.5 stays 0.5.
        t = t * t * (3f - 2f * t);
        return lerp(RELIC_GRADIENT[k], RELIC_GRADIENT[(k + 1) % RELIC_GRADIENT.length], t);
    }

    private record RelicLinePart(RelicLine data) implements ClientTooltipComponent {
        @Override public int m_142103_() { return 10; }

        @Override
        public int m_142069_(Font font) {
            return font.m_92852_(data.title()) + font.m_92852_(data.rest());
        }

        @Override
        public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffers) {
            String text = data.title().getString();
            int i = 0;
            for (int offset = 0; offset < text.length(); ) {
                int cp = text.codePointAt(offset);
                String ch = new String(Character.toChars(cp));
                font.m_271703_(ch, x, y, relicGradient(i++), true, matrix, buffers,
                        Font.DisplayMode.NORMAL, 0, 0xF000F0);
                x += font.m_92895_(ch);
                offset += Character.charCount(cp);
            }
            font.m_272191_(data.rest().m_7532_(), x, y, 0xFFAAAAAA, true, matrix, buffers,
                    Font.DisplayMode.NORMAL, 0, 0xF000F0);
        }
    }

    /**
     * A relic's progress bar above the frame: blue while charging, gold once the last stage
     * is reached, with a glint sweeping across the fill and the stage on a ribbon above.
     */
    private static final class RelicBarPart implements ClientTooltipComponent {
        private static final int HEIGHT = 6;
        private static final int BLUE = 0xFF3FA9FF;
        private static final int BLUE_LIGHT = 0xFFB8ECFF;
        private static final int GOLD = 0xFFFFC23A;
        private static final int GOLD_LIGHT = 0xFFFFF1B0;

        private final RelicBar data;
        /**
         * These are written by relicContext, not the constructor. That is why this part is a class
         * with mutable fields rather than a record.
         */
        private int frameX;
        private int frameY;
        private int frameWidth = 50;

        RelicBarPart(RelicBar data) {
            this.data = data;
        }

        private boolean max() {
            return data.stage() >= data.maxStage();
        }

        // Takes no space in the tooltip: it draws above the frame, positioned by relicContext.
        @Override public int m_142103_() { return 0; }

        @Override
        public int m_142069_(Font font) { return 0; }

        @Override
        public void m_183452_(Font font, int ignoredX, int ignoredY, GuiGraphics g) {
            // Ribbon top is barY - 13: an 11 px tab, then one empty row, then the bar's 1 px
            // outline at barY - 1.
            int barY = frameY - 4 - HEIGHT;
            gauge(g, barY);
            ribbon(font, g, barY - 1 - 11 - 1);
        }

        /**
         * The stage label on a ribbon with notched tails, centred over the bar.
         */
        private void ribbon(Font font, GuiGraphics g, int y) {
            String text = Component.m_237110_("solnevo.tooltip.relic.stage", data.stage()).getString();
            int base = max() ? GOLD : BLUE;
            int light = max() ? GOLD_LIGHT : BLUE_LIGHT;

            int w = font.m_92895_(text) + 8;
            int x = frameX + (frameWidth - w) / 2;
            int tail = lerp(base, 0xFF000000, 0.55f);
            int edge = lerp(base, 0xFF000000, 0.20f);

            // notched tails on both ends
            for (int r = 0; r < 9; r++) {
                // Over rows 0 to 8, notch is 0, 0, 0, 1, 2, 1, 0, 0, 0. Each 5 px tail is cut 2 px
                // deep at its middle row, giving the notched end.
                int notch = Math.max(0, 2 - Math.abs(r - 4));
                int yy = y + 2 + r;
                g.m_280509_(x - 5 + notch, yy, x, yy + 1, tail);
                g.m_280509_(x + w, yy, x + w + 5 - notch, yy + 1, tail);
            }
            // the tab: edge, dark fill, light top line
            g.m_280509_(x, y, x + w, y + 11, edge);
            g.m_280509_(x + 1, y + 1, x + w - 1, y + 11 - 1, 0xFF0E1622);
            g.m_280509_(x + 1, y + 1, x + w - 1, y + 2, lerp(light, 0xFF0E1622, 0.55f));
            g.m_280056_(font, text, x + 4, y + 2, light, true);
        }

        private void gauge(GuiGraphics g, int by) {
            int bx = frameX;
            int bar = frameWidth;
            int base = max() ? GOLD : BLUE;
            int light = max() ? GOLD_LIGHT : BLUE_LIGHT;

            g.m_280509_(bx - 1, by - 1, bx + bar + 1, by + HEIGHT + 1, 0xFF05070C);
            g.m_280509_(bx, by, bx + bar, by + HEIGHT, 0xFF14202C);

            // progress is clamped to [0, 1], and reaching the last stage fills the whole bar.
            // Example: a 120 px bar at 0.25 fills 30 px.
            int fill = max() ? bar : Math.round(bar * Mth.m_14036_(data.progress(), 0f, 1f));
            if (fill > 0) {
                g.m_280509_(bx, by, bx + fill, by + HEIGHT, base);
                g.m_280509_(bx, by, bx + fill, by + 1, light); // glass strip
                g.m_280509_(bx, by + HEIGHT - 1, bx + fill, by + HEIGHT, lerp(base, 0xFF000000, 0.45f));

                // A soft band of light sweeping across the fill.
                float t = seconds() * 0.6f % 1.4f - 0.2f;
                // t runs from -0.2 to 1.2 over about 2.33 s, so the band starts and ends off the
                // fill. Pixels outside the fill are skipped.
                int center = bx + Math.round(t * fill);
                for (int d = -6; d <= 6; d++) {
                    int px = center + d;
                    if (px < bx || px >= bx + fill) continue;
                    // Alpha falls from 0x8C at the centre to 20 at six pixels out.
                    int a = Math.round(0x8C * (1f - Math.abs(d) / 7f));
                    g.m_280509_(px, by + 1, px + 1, by + HEIGHT - 1, (a << 24) | (light & 0xFFFFFF));
                }
            }
        }
    }

    /**
     * Records the frame position and content width for the relic bar, so it can draw
     * centred above the frame.
     */
    public static void relicContext(RenderTooltipEvent.Color event) {
        // The content width is measured the same way pre does, so the bar matches the frame's
        // width.
        int width = 0;
        RelicBarPart bar = null;
        for (ClientTooltipComponent c : event.getComponents()) {
            width = Math.max(width, c.m_142069_(event.getFont()));
            // Only the last RelicBarPart in the tooltip receives the frame. Any earlier one keeps
            // its field values (frameX and frameY 0, width 50).
            if (c instanceof RelicBarPart b) bar = b;
        }
        if (bar != null) {
            bar.frameX = event.getX();
            bar.frameY = event.getY();
            bar.frameWidth = width;
        }
    }
}
