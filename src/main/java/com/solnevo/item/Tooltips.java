/*
 * Builds the mod's tooltip lines as chat components. Most builders pass their pieces as arguments
 * of one of the translation keys below, turning stat keys into glyphs with icon and raw values
 * into literal text. They either return the component or append it to the caller's list. Body-line
 * helpers run translated text through tint, which colours unstyled text with a base colour and
 * gives the words mana and darkana their own colours. Number helpers format values for display,
 * and shift reports whether Shift is held on the client.
 */
package com.solnevo.item;

import com.solnevo.client.ClientAccess;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Tooltips {
    /**
     * Translation keys for the structured rows; each builder below passes its pieces as the key's
     * arguments rather than as finished text.
     */
    public static final String SECTION = "solnevo.tooltip.m.section";
    public static final String ROW = "solnevo.tooltip.m.row";
    public static final String HEADER = "solnevo.tooltip.m.header";
    public static final String CHIPS = "solnevo.tooltip.m.chips";
    public static final String KEY = "solnevo.tooltip.m.key";
    public static final String SPELL = "solnevo.tooltip.m.spell";
    public static final String PLAQUE = "solnevo.tooltip.m.plaque";
    public static final String SETCARD = "solnevo.tooltip.m.setcard";
    public static final String RELIC_LINE = "solnevo.tooltip.m.relicline";
    public static final String RELIC_BAR = "solnevo.tooltip.m.relicbar";
    /** Right-aligned header tokens. */
    public static final String RIGHT_KEY = "key";
    public static final String RIGHT_TEXT = "text";
    private static final int TEXT = 0xC9B8EC;
    public static final int MUTED = 0x9A88B8;
    public static final String LEVEL = "solnevo.tooltip.m.level";
    public static final int GREY = 0xAAAAAA;
    public static final int NOTE_GREY = 0x8C8C8C;
    public static final int MANA_GREEN = 0x55FF55;
    public static final int DARKANA_VIOLET = 0x8C3FE0;

    private Tooltips() {}

    public static MutableComponent whenHeader(String slot) {
        // Builds item.modifiers.<slot> in grey, e.g. "mainhand" gives item.modifiers.mainhand.
        return Component.m_237115_("item.modifiers." + slot).m_130940_(ChatFormatting.GRAY);
    }

    private static MutableComponent attributeName(String key) {
        // Reach gets the mod's own label; every other key maps to attribute.name.<key>, e.g.
        // generic.attack_damage gives attribute.name.generic.attack_damage.
        return key.equals("forge.entity_reach")
                ? Component.m_237115_("solnevo.tooltip.reach")
                : Component.m_237115_("attribute.name." + key);
    }

    /** Two-decimal number with trailing zeros trimmed ("6.6", "4"). */
    public static String num(double v) {
        // Locale.ROOT keeps the decimal separator a dot, which the trimming regexes rely on; e.g.
        // 4.00 first loses its zeros and then the bare dot.
        String s = String.format(Locale.ROOT, "%.2f", v);
        if (s.contains(".")) s = s.replaceAll("0+$", "").replaceAll("[.]$", "");
        return s;
    }

    /** One modifier line: " 6.6 Attack Damage" in dark green when own, otherwise "+3.5 ..." in blue. */
    public static MutableComponent attributeLine(String attributeKey, String value, boolean own) {
        // value arrives already formatted, e.g. from num.
        return own
                ? Component.m_237113_(" " + value + " ").m_7220_(attributeName(attributeKey))
                        .m_130940_(ChatFormatting.DARK_GREEN)
                : Component.m_237113_("+" + value + " ").m_7220_(attributeName(attributeKey))
                        .m_130940_(ChatFormatting.BLUE);
    }

    /** Section heading line. */
    public static void section(String key, List<Component> out) {
        // The section key is translated and nested as the single argument of SECTION.
        out.add(Component.m_237110_(SECTION, Component.m_237115_(key)));
    }

    /** Title on the left, key name pinned to the right edge. */
    public static void header(Component title, Component key, List<Component> out) {
        // RIGHT_KEY travels as a plain-string fourth argument, so the one HEADER key can tell this
        // form from headerStatus.
        out.add(Component.m_237110_(HEADER, title, key, RIGHT_KEY));
    }

    /** Title on the left, status text pinned to the right edge. */
    public static void headerStatus(Component title, Component status, List<Component> out) {
        out.add(Component.m_237110_(HEADER, title, status, RIGHT_TEXT));
    }

    /** Icon/value chips from alternating stat keys and values. */
    public static MutableComponent chips(Object... keysAndValues) {
        // The loop converts only complete pairs. Keys become glyphs via icon; values that are
        // already Components keep their style, and others become literal text via String.valueOf,
        // e.g. ("x.damage", 7) gives ⚔ and "7".
        Object[] args = new Object[keysAndValues.length];
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            args[i] = Component.m_237113_(icon((String) keysAndValues[i]));
            Object v = keysAndValues[i + 1];
            args[i + 1] = v instanceof Component c ? c : Component.m_237113_(String.valueOf(v));
        }
        return Component.m_237110_(CHIPS, args);
    }

    /** Stat row: icon, translated label, coloured value. */
    public static MutableComponent stat(String key, Object value, ChatFormatting valueColor) {
        // The glyph comes from the key's last segment, while the same full key is translated as
        // the label.
        return Component.m_237110_(ROW,
                Component.m_237113_(icon(key)),
                Component.m_237115_(key),
                Component.m_237113_(String.valueOf(value)).m_130940_(valueColor));
    }

    /** Spell row: emblem, name, key name, teaser. */
    public static MutableComponent spell(String emblem, String nameKey, String keyKey, String teaserKey) {
        return Component.m_237110_(SPELL, Component.m_237113_(emblem), Component.m_237115_(nameKey),
                Component.m_237115_(keyKey), Component.m_237115_(teaserKey));
    }

    /** Spell row with its energy price and a maxed flag. */
    public static MutableComponent spell(String emblem, String nameKey, String keyKey, String teaserKey, String energy, boolean maxed) {
        // energy is shown exactly as given; maxed travels as the string "1" or "0" because the
        // arguments are components.
        return Component.m_237110_(SPELL, Component.m_237113_(emblem), Component.m_237115_(nameKey),
                Component.m_237115_(keyKey), Component.m_237115_(teaserKey), Component.m_237113_(energy), Component.m_237113_(maxed ? "1" : "0"));
    }

    /** Level row: current level and max. */
    public static MutableComponent level(int level, int max) {
        // Both numbers are passed as strings, e.g. level(3, 5) passes "3" and "5".
        return Component.m_237110_(LEVEL, String.valueOf(level), String.valueOf(max));
    }

    /** Plaque of translated labels and their values. */
    public static MutableComponent plaque(Object... labelsAndValues) {
        // Labels are translation keys; values are kept as Components or shown via String.valueOf.
        Object[] args = new Object[labelsAndValues.length];
        for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
            args[i] = Component.m_237115_((String) labelsAndValues[i]);
            Object v = labelsAndValues[i + 1];
            args[i + 1] = v instanceof Component c ? c : Component.m_237113_(String.valueOf(v));
        }
        return Component.m_237110_(PLAQUE, args);
    }

    /** Set card: title, pieces worn, then (value, attribute key, flag) triples. */
    public static MutableComponent setCard(String titleKey, int worn, Object... bonuses) {
        // args holds the title and worn count first, then each bonus triple shifted by two. The
        // loop steps by three and fills only complete triples; e.g. ("5", "attr.armor", true)
        // fills args[2..4] with "5", the translated name and "1". A name that is not a String or a
        // flag that is not a Boolean throws ClassCastException.
        Object[] args = new Object[2 + bonuses.length];
        args[0] = Component.m_237115_(titleKey);
        args[1] = Component.m_237113_(String.valueOf(worn));
        for (int i = 0; i + 2 < bonuses.length + 0 && i + 2 <= bonuses.length - 1 + 0; i += 3) {
            args[2 + i] = Component.m_237113_(String.valueOf(bonuses[i]));           // value
            args[3 + i] = Component.m_237115_((String) bonuses[i + 1]);               // attribute name
            args[4 + i] = Component.m_237113_(((Boolean) bonuses[i + 2]) ? "1" : "0"); // flag
        }
        return Component.m_237110_(SETCARD, args);
    }

    /** Key legend: key name and its text. */
    public static MutableComponent key(String keyName, String textKey) {
        return Component.m_237110_(KEY, Component.m_237115_(keyName), Component.m_237115_(textKey));
    }

    /** Indented grey body line. */
    public static MutableComponent line(String key, Object... args) {
        // The leading space stays unstyled; only the translated body is tinted grey, with energy
        // words recoloured.
        return Component.m_237113_(" ").m_7220_(tint(Component.m_237110_(key, args), GREY));
    }

    /** Grey body line behind a star bullet. */
    public static MutableComponent fact(String key, Object... args) {
        // The bullet is coloured NOTE_GREY directly and never passes through tint; the body is
        // GREY.
        return Component.m_237113_(" ✦ ").m_130938_(s -> s.m_131148_(TextColor.m_131266_(NOTE_GREY)))
                .m_7220_(tint(Component.m_237110_(key, args), GREY));
    }

    /** Indented line in a darker grey. */
    public static MutableComponent note(String key, Object... args) {
        return Component.m_237113_(" ").m_7220_(tint(Component.m_237110_(key, args), NOTE_GREY));
    }

    /** Muted italic line. */
    public static MutableComponent hint(String key) {
        // Colour and italic are set on the style and tint is not applied, so energy words here
        // keep the muted colour.
        return Component.m_237115_(key).m_130938_(s -> s.m_131148_(TextColor.m_131266_(MUTED)).m_131155_(true));
    }

    /** Relic line: title and the rest. */
    public static MutableComponent relicLine(Component title, Component rest) {
        return Component.m_237110_(RELIC_LINE, title, rest);
    }

    /** Whole words "mana" or "darkana", in any case. */
    private static final Pattern ENERGY = Pattern.compile("(?i)\\b(mana|darkana)\\b");

    public static MutableComponent energies(String key, ChatFormatting base) {
        // Formatting codes such as BOLD have no colour, so those fall back to GREY; colour codes
        // pass their RGB.
        return tint(Component.m_237115_(key), base.m_126665_() == null ? GREY : base.m_126665_());
    }

    /** Recolours uncoloured text with the base colour and energy words with their own colours. */
    public static MutableComponent tint(Component source, int base) {
        // Starts from an empty component and appends one flat piece per styled segment instead of
        // keeping the source's nesting.
        MutableComponent out = Component.m_237119_();
        // Visiting from the empty style gives each segment its fully resolved style; returning an
        // empty Optional tells the visitor to continue through every segment.
        source.m_7451_((style, text) -> {
            // text that already has a colour keeps its own style
            if (style.m_131135_() != null) {
                out.m_7220_(Component.m_237113_(text).m_130948_(style));
                return Optional.<Void>empty();
            }
            // plain keeps bold, italic and other settings and adds only the base colour.
            Style plain = style.m_178520_(base);
            Matcher m = ENERGY.matcher(text);
            int at = 0;
            // E.g. "costs MANA now" gives "costs " in the base colour, then "Mana" in green, then
            // " now" in the base colour; matched words are always rewritten as "Mana" or
            // "Darkana".
            while (m.find()) {
                if (m.start() > at)
                    out.m_7220_(Component.m_237113_(text.substring(at, m.start())).m_130948_(plain));
                boolean mana = m.group(1).equalsIgnoreCase("mana");
                out.m_7220_(Component.m_237113_(mana ? "Mana" : "Darkana")
                        .m_130948_(style.m_178520_(mana ? MANA_GREEN : DARKANA_VIOLET)));
                at = m.end();
            }
            // Appends whatever follows the last match, or the whole text if nothing matched.
            if (at < text.length())
                out.m_7220_(Component.m_237113_(text.substring(at)).m_130948_(plain));
            return Optional.<Void>empty();
        }, Style.f_131099_);
        return out;
    }

    public static MutableComponent relicBar(int stage, int maxStage, float progress) {
        // progress is sent as its float string, e.g. 0.5F becomes "0.5".
        return Component.m_237110_(RELIC_BAR, String.valueOf(stage), String.valueOf(maxStage), String.valueOf(progress));
    }

    public static MutableComponent shiftInfo() {
        // SHIFT keeps its own violet inside the grey line, because a child's own colour wins over
        // the colour it inherits.
        return Component.m_237110_("botaniamisc.shiftinfo",
                Component.m_237113_("SHIFT").m_130938_(s -> s.m_131148_(TextColor.m_131266_(0xB57BFF)))).m_130940_(ChatFormatting.GRAY);
    }

    public static boolean shift() {
        // On a dedicated server this short-circuits to false without calling ClientAccess.
        return FMLEnvironment.dist.isClient() && ClientAccess.shiftDown();
    }

    public static String number(long n) {
        // From 10,000 the value gets one decimal and a k, and from a million an M: 12,345 gives
        // 12.3k, 1,500,000 gives 1.5M, and 9,999 stays 9999. No Locale is passed, so the decimal
        // separator follows the default locale.
        return n >= 1_000_000 ? String.format("%.1fM", n / 1_000_000.0)
                : n >= 10_000 ? String.format("%.1fk", n / 1000.0)
                        : Long.toString(n);
    }

    public static String pips(int level, int max) {
        // E.g. pips(2, 5) gives "◆◆◇◇◇ 2/5"; when level exceeds max no hollow pips are drawn, and
        // a negative level makes repeat throw.
        return "◆".repeat(level) + "◇".repeat(Math.max(0, max - level)) + " " + level + "/" + max;
    }

    /** Glyph for the last dotted segment of a stat key. */
    private static String icon(String key) {
        // With no dot, lastIndexOf returns -1 and the whole key is used; "solnevo.stat.mana_cost"
        // becomes "mana_cost" and shows ✧.
        String k = key.substring(key.lastIndexOf('.') + 1);
        return switch (k) {
            case "corruption" -> "✺";
            case "upgrade" -> "◆";
            case "field", "sweep" -> "◎";
            case "mana_cost", "mana_cost_max", "mana_per_shot", "bolt_mana", "mana_discount" -> "✧";
            case "darkana", "darkana_per_shot", "bolt_darkana" -> "✦";
            case "cooldown", "field_time" -> "⌛";
            case "magazine" -> "▤";
            case "damage", "field_damage", "sweep_damage" -> "⚔";
            case "attack_speed" -> "⚡";
            case "armor", "toughness" -> "◈";
            case "knockback" -> "⚓";
            case "reach" -> "↔";
            // Any unlisted segment shows a plain bullet.
            default -> "•";
        };
    }
}
