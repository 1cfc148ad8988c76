/*
 * Replaces the vanilla health row while the player has the Corruption effect. pre cancels the
 * vanilla PLAYER_HEALTH overlay and calls draw, which lays out heart rows, the regen bob and
 * low-health shake itself. Container and absorption icons come from the vanilla icons sheet, and
 * the fill comes from the mod's 18x9 sheet.
 */
package com.solnevo.client;

import com.solnevo.SolneVo;
import com.solnevo.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Replaces the health row with the Corruption hearts while the player has the
 * Corruption effect — same heart count and full/half/empty fill logic as
 * vanilla, different art. Absorption hearts keep the vanilla sprites.
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class CorruptedHearts {
    private CorruptedHearts() {}

    private static final ResourceLocation HEARTS =
            SolneVo.id("textures/gui/corrupted_hearts.png");
    private static final ResourceLocation ICONS =
            new ResourceLocation("minecraft", "textures/gui/icons.png");

    // vanilla icons sheet: container/empty heart u=16, absorption full u=160, half u=169
    private static final int CONTAINER_U = 16;
    private static final int ABSORB_U = 160, ABSORB_HALF_U = 169;

    @SubscribeEvent
    public static void pre(RenderGuiOverlayEvent.Pre event) {
        // Each early return leaves the vanilla overlay uncancelled, so vanilla hearts still draw
        // whenever any check fails. The checks are the wrong overlay, a camera entity that is not
        // a Player, no Corruption effect, either of the two player state checks, or a GUI that is
        // not a ForgeGui.
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_HEALTH.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.m_91288_() instanceof Player player)) {
            return;
        }

        if (!player.m_21023_(ModEffects.CORRUPTION.get())) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!(mc.f_91065_ instanceof ForgeGui gui)) return;

        // Cancelling and drawing happen together, so the health row is never drawn twice and never
        // left blank.
        event.setCanceled(true);
        draw(event.getGuiGraphics(), gui, player,
                event.getWindow().m_85445_(),
                event.getWindow().m_85446_(),
                mc.f_91065_.m_93079_());
    }

    /** Vanilla heart-row layout drawn with the Corruption sheet. */
    private static void draw(GuiGraphics g, ForgeGui gui, Player player,
                             int width, int height, int guiTicks) {
        int health = Mth.m_14167_(player.m_21223_());
        float healthMax = (float) player.m_21133_(Attributes.f_22276_);
        int absorb = Mth.m_14167_(player.m_6103_());
        int hearts = Mth.m_14167_(healthMax / 2F);
        int rows = Mth.m_14167_(((healthMax + absorb) / 2F) / 10F);
        // Rows shrink as they multiply. One row gives 11, two give 10, and nine or more reach the
        // floor of 3.
        int rowHeight = Math.max(10 - (rows - 2), 3);
        int left = width / 2 - 91;
        int top = height - 39;
        // The cancelled vanilla overlay no longer raises leftHeight, so this does it instead and
        // later left-side HUD elements stack above these rows. With one row the increase is 10.
        gui.leftHeight += (rows - 1) * rowHeight + 10;

        // With the effect, regen cycles with the GUI tick count, and the heart at that index is
        // lifted 2 pixels. Without it the value is -1, which no index matches.
        int regen = player.m_21023_(MobEffects.f_19605_)
                ? guiTicks % Mth.m_14167_(healthMax + 5F) : -1;
        RandomSource random = RandomSource.m_216335_(guiTicks * 312871L);

        int absorbHearts = Mth.m_14165_(absorb / 2.0);
        for (int i = 0; i < hearts + absorbHearts; i++) {
            int x = left + (i % 10) * 8;
            int y = top - (i / 10) * rowHeight;
            // When health plus absorption is 4 or less, each heart is shifted down 0 or 1 pixel at
            // random.
            if (health + absorb <= 4) y += random.m_188503_(2);
            if (i < hearts && i == regen) y -= 2;
            if (i >= hearts) {
                // Absorption hearts follow the health hearts. For example, with hearts 10 and
                // absorb 3, i 10 gives 1 (full sprite) and i 11 gives 3, which equals absorb, so
                // it gets the half sprite.
                int u = ((i - hearts) * 2 + 1 == absorb) ? ABSORB_HALF_U : ABSORB_U;
                g.m_280163_(ICONS, x, y, u, 0, 9, 9, 256, 256);
            } else {
                g.m_280163_(ICONS, x, y, CONTAINER_U, 0, 9, 9, 256, 256);
                // Heart i covers health points 2i and 2i+1. With health 5, i 0 and 1 draw full (u
                // 0), i 2 has value 4, and 5 equals health, so it draws half (u 9). From i 3 on,
                // only the empty container shows.
                int value = i * 2;
                if (value < health) {
                    g.m_280163_(HEARTS, x, y, (value + 1 == health) ? 9 : 0, 0, 9, 9, 18, 9);
                }
            }
        }
    }
}
