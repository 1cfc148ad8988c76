/*
 * build stores the position and onVariablesAvailable stores the amount, and render reads both to
 * draw a label, a bar and its ratio text. Both are transient state on the component.
 */
package com.solnevo.client.patchouli;

import java.util.function.UnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import vazkii.botania.client.gui.HUDHandler;
import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;

/**
 * Patchouli component that shows a Darkana amount, taken from the {@code darkana} variable,
 * as a Botania-style mana bar. Hovering the bar switches its scale from 1:10 to 1:1.
 */
public class DarkanaComponent implements ICustomComponent {
    private static final int POOL = 250_000;
    private static final int COLOR = 0x8A3BEF;

    private transient int x, y, value;
    public IVariable darkana;

    @Override
    public void build(int componentX, int componentY, int pageNum) {
        // An x of -1 means no position was given, so the component falls back to 7.
        this.x = componentX != -1 ? componentX : 7;
        this.y = componentY;
    }

    @Override
    public void render(GuiGraphics gui, IComponentRenderContext context, float pticks, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        Component label = Component.m_237115_("solnevo.lexicon.darkana_usage")
                .m_6270_(context.getFont());
        // Text is centred on x + 51, half of the 102-pixel hover width.
        gui.m_280614_(font, label, this.x + 51 - font.m_92852_(label) / 2, this.y, 0x66000000, false);

        int ratio = context.isAreaHovered(mouseX, mouseY, this.x, this.y - 2, 102, 25)
                ? 1 : 10;
        // The bar's maximum is POOL / ratio: 25,000 normally and 250,000 on hover, so 5,000
        // Darkana fills 20% of the bar, or 2% when hovered.
        HUDHandler.renderManaBar(gui, this.x, this.y + 10, COLOR, 0.75F, this.value, POOL / ratio);
        Component ratioText = Component.m_237110_("botaniamisc.ratio", ratio)
                .m_6270_(context.getFont());
        gui.m_280614_(font, ratioText, this.x + 51 - font.m_92852_(ratioText) / 2, this.y + 15, 0x99000000, false);
    }

    @Override
    public void onVariablesAvailable(UnaryOperator<IVariable> lookup) {
        // Missing or non-numeric values default to 0, and intValue truncates any fraction.
        this.value = lookup.apply(this.darkana).asNumber(0).intValue();
    }
}
