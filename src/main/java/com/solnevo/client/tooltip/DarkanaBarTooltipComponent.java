package com.solnevo.client.tooltip;

import com.solnevo.item.component.DarkanaBarTooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderTooltipEvent;

/**
 * Bar graphics drawn above a tooltip. Each bar spans the tooltip's widest
 * component and scales its fill by its own fraction. The component takes no
 * space of its own; {@link #context(RenderTooltipEvent.Color)} hands it the
 * tooltip's position and width before it renders.
 */
public class DarkanaBarTooltipComponent implements ClientTooltipComponent {
    /** 0..1, the solid bar -- always drawn. */
    private final float fraction;
    /** 0..1, the cyan bar -- drawn only when non-negative. */
    private final float mana;

    /**
     * The tooltip's on-screen position, set from the event's coords by
     * {@link #context(RenderTooltipEvent.Color)} before rendering.
     */
    private int x, y;
    /**
     * Full bar width; set to the widest tooltip component by
     * {@link #context(RenderTooltipEvent.Color)}.
     */
    private int width = 50;

    /**
     * Copies both values once; a later change to the data record does not reach a bar already
     * built.
     */
    public DarkanaBarTooltipComponent(DarkanaBarTooltip data) { fraction = data.fraction(); mana = data.mana(); }

    /** Called for every tooltip's color event: gives the bar the tooltip's position and widest width. */
    public static void context(RenderTooltipEvent.Color event) {
        // Bars report a width of 0, so only the text components set the widest width.
        int width = 0;
        DarkanaBarTooltipComponent bar = null;
        for (ClientTooltipComponent c : event.getComponents()) {
            width = Math.max(width, c.m_142069_(event.getFont()));
            // With several bars in one tooltip, only the last one gets a position and width.
            if (c instanceof DarkanaBarTooltipComponent b) bar = b;
        }
        if (bar == null) return;
        bar.x = event.getX();
        bar.y = event.getY();
        bar.width = width;
    }

    // No height of its own -- the bars are drawn above the tooltip.
    @Override public int m_142103_() { return 0; }
    /** 0: the bars are drawn above the tooltip, so the tooltip's own
        text is never widened to make room. */
    @Override public int m_142069_(Font font) { return 0; }

    /**
     * The pulse runs from 0.4 to 1.0. Integer division cuts the millis into 50 ms steps of 0.2 rad
     * each, so one cycle is about 31 steps, near 1.6 s. The given x and y are ignored; the
     * position comes from context().
     */
    @Override
    public void m_183452_(Font font, int ignoredX, int ignoredY, GuiGraphics gui) {
        // Sine of the wall clock -- no partial tick is available in the
        // tooltip -- so the bars pulse on their own.
        float pulse = ((float) Math.sin(System.currentTimeMillis() / 50L * 0.2d) + 1f) * 0.3f + 0.4f;
        // Bottom of the first bar sits 4 px above the tooltip's top. Each bar is 3 px tall plus a
        // 1 px gap, so a second bar starts at offset 8.
        int offset = 4;
        // Mana bar first when present, the solid bar above it.
        if (mana >= 0f) {
            bar(gui, offset, mana, Mth.m_14169_(0.528f, pulse, 1f));
            offset += 4;
        }
        bar(gui, offset, fraction, Mth.m_14169_(0.76f, pulse, 1f));
    }

    private void bar(GuiGraphics gui, int offset, float share, int rgb) {
        // The fill grows rightward from x.
        int height = 3;
        // Ceil shows any positive share as at least one pixel: width 50 at share 0.01 gives 1.
        int filled = (int) Math.ceil(width * share);
        // Black outline, colored fill, grey for the unfilled rest.
        gui.m_280509_(x - 1, y - height - offset - 1, x + width + 1, y - offset, 0xFF000000);
        gui.m_280509_(x, y - height - offset, x + filled, y - offset, 0xFF000000 | rgb);

        gui.m_280509_(x + filled, y - height - offset, x + width, y - offset, 0xFF555555);
    }
}
