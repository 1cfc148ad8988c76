/*
 * Draws the altar's container screen from fills and gradients, and sends a menu button id when the
 * upgrade is clicked. Each background pass measures the wall-clock time since the previous pass
 * and advances a shared animation clock. It then eases the readiness, flash, hover and
 * checklist-bar values, and paints the header, ritual row, checklist, slot wells and placeholder
 * items in that order. Requirements are recomputed every frame from the weapon and catalyst the
 * menu reports and from two synced data values scaled to mana and darkana units. The same
 * client-side check sets the button's look, the readiness glow and whether a click is sent.
 */
package com.solnevo.client.screen;

import com.solnevo.item.weapon.WeaponUpgrades;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.menu.DarkanaAltarMenu;
import com.solnevo.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Darkana Altar screen, where an upgradeable weapon is empowered with a catalyst,
 * Mana and Darkana.
 *
 * <p>Everything is drawn in code: rounded panels over a translucent backdrop, framed
 * slots, an arrow with flowing motes, a result sigil and a checklist of the costs. All
 * animated values ease smoothly toward their targets.</p>
 */
public class DarkanaAltarScreen extends AbstractContainerScreen<DarkanaAltarMenu> {

    // Palette — deep arcane blacks, a veil-purple edge, and lilac accents.
    private static final int BG_TOP = 0xf0231436;      // translucent deep violet
    private static final int BG_BOTTOM = 0xf00c0715;
    private static final int BORDER = 0xff7a45c4;      // veil-purple edge
    private static final int BORDER_DIM = 0xff3a2160;
    private static final int CARD = 0xb0120a1e;        // inner card
    private static final int CARD_EDGE = 0xff33204f;
    private static final int SLOT_BG = 0xff140b22;
    private static final int ACCENT = 0xffb57bff;      // arcane lilac
    private static final int CYAN = 0xff4fd8ff;        // mana
    private static final int GREEN = 0xff7cf29a;
    private static final int RED = 0xffff6b7e;
    private static final int TEXT = 0xfff2eaff;
    private static final int MUTED = 0xff9a88b8;
    private static final int FAINT = 0xff5e4c7c;

    /**
     * The card starts 7 px in and is 206 px wide, so it ends at 213 and leaves a 7 px margin on
     * each side of the 220 px panel.
     */
    private static final int CARD_X = 7;
    private static final int CARD_W = 206;

    // Vertical layout of the ritual area.
    private static final int HEADER_Y = 6;
    private static final int HEADER_H = 15;
    private static final int RITE_Y = 24;      // ingredients / stream / result / button
    private static final int RITE_H = 40;
    // Everything in the chamber is anchored to one center line, RITE_Y + RITE_H / 2, so
    // the reagent slots, the mana stream, the result rune and the upgrade button all read
    // as one ritual.
    private static final int RESULT_CX = 127;
    /**
     * 24 + 40 / 2 = 44, the shared center line of the ritual row.
     */
    private static final int RESULT_CY = RITE_Y + RITE_H / 2;
    private static final int RESULT_R = 15;
    private static final int BUTTON_X = 154;
    /**
     * 44 - 10 = 34, so the 20 px high button is centered on the ritual line.
     */
    private static final int BUTTON_Y = RITE_Y + RITE_H / 2 - 10;
    private static final int BUTTON_W = 54;
    private static final int BUTTON_H = 20;
    /**
     * 24 + 40 + 2 = 66; the three checklist rows then start at 66, 81 and 96.
     */
    private static final int LIST_Y = RITE_Y + RITE_H + 2;
    private static final int ROW_H = 15;
    private static final int ROW_X = 14;
    private static final int ROW_W = 192;

    /**
     * Seconds of animation since the screen opened; every pulse, spin and sweep is a function of
     * it.
     */
    private float time;
    /**
     * -1 means no frame has been drawn yet, so the first frame gets a zero time step.
     */
    private long lastFrame = -1L;

    private float hoverButton;
    private float ready;     // eases toward 1 as the ritual becomes performable
    private float flash;     // brief spike right after clicking the upgrade button

    /** Smoothed fill per checklist row (0..1); negative until the row is first shown. */
    private final float[] shown = {-1f, -1f, -1f};

    /**
     * Sets the panel to 220 by 214 and places the inventory label that the label pass draws.
     */
    public DarkanaAltarScreen(DarkanaAltarMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 220;
        this.f_97727_ = 214;
        this.f_97730_ = 30;
        this.f_97731_ = 120;
        // The vanilla title is pushed off-screen; the header is drawn in code.
        this.f_97729_ = -1000;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only a left click inside the button counts, and only while the client check passes;
        // anything else falls through to the default handling, so slot clicks keep working.
        if (button == 0 && inButton(mouseX, mouseY) && canUpgradeClient()) {
            Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_119752_(SoundEvents.f_144243_, 1.2F));
            // Button id 2 asks the server to perform the upgrade.
            Minecraft.m_91087_().f_91072_.m_105208_(
                    this.f_97732_.f_38840_, DarkanaAltarMenu.BUTTON_UPGRADE);
            // Starts the white overlay on the button and the extra glow on the sigil, which the
            // background pass fades out.
            flash = 1f;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean inButton(double mouseX, double mouseY) {
        return in(mouseX, mouseY, BUTTON_X, BUTTON_Y, BUTTON_W, BUTTON_H);
    }

    /**
     * The rectangle is given relative to the panel origin and tested with half-open bounds; for
     * the button that is x in [left + 154, left + 208).
     */
    private boolean in(double mouseX, double mouseY, int rx, int ry, int rw, int rh) {
        int x = this.f_97735_ + rx;
        int y = this.f_97736_ + ry;
        return mouseX >= x && mouseX < x + rw && mouseY >= y && mouseY < y + rh;
    }

    /**
     * Draws the dimmed backdrop, the container and hovered-slot tooltips, and then the upgrade
     * tooltip.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);

        // Custom tooltips.
        if (!this.f_97732_.m_142621_().m_41619_()) {
            // The upgrade tooltip is suppressed while the menu reports a non-empty carried stack.
            return;
        }
        // The second rectangle is the sigil's box: 127 ± 15 gives x 112 to 142 and 44 ± 15 gives y
        // 29 to 59.
        if (inButton(mouseX, mouseY) || in(mouseX, mouseY, 112, 29, 30, 30)) {
            List<FormattedCharSequence> lines = new ArrayList<>();
            for (Component line : upgradeTooltip()) {
                // Each tooltip component is wrapped at 200 px before all lines are drawn as one
                // tooltip.
                lines.addAll(this.f_96547_.m_92923_(line, 200));
            }
            graphics.m_280245_(this.f_96547_, lines, mouseX, mouseY);
        }
    }

    /** Frame-rate independent exponential approach. */
    private static float ease(float current, float target, float frameTime, float speed) {
        // Moves a fraction 1 - e^(-dt·speed) of the remaining gap. At 60 fps with speed 6 that is
        // about 0.095 per frame, whatever the frame rate, and a zero step leaves the value
        // unchanged.
        return current + (target - current) * (1f - (float) Math.exp(-frameTime * speed));
    }

    // ─── State ────────────────────────────────────────────────────────────

    /** The weapon in the altar, as reported by the menu. */
    private ItemStack weapon() {
        return this.f_97732_.weapon();
    }

    /** Level of the weapon in the altar, or -1 if it is not upgradeable. */
    private int level() {
        ItemStack weapon = weapon();
        return WeaponUpgrades.isUpgradeable(weapon) ? WeaponUpgrades.level(weapon) : -1;
    }

    /**
     * Null when there is no upgradeable weapon or the weapon is already at MAX_LEVEL; every caller
     * reads null as nothing to upgrade.
     */
    private WeaponUpgrades.Cost cost() {
        int level = level();
        return level >= 0 && level < WeaponUpgrades.MAX_LEVEL
                ? WeaponUpgrades.costFor(level) : null;
    }

    private long availableMana() {
        // Data slot 0 is sent in thousands, so a synced 12 becomes 12000 mana.
        return (long) this.f_97732_.data(0) * 1000L;
    }

    private long availableDarkana() {
        // Data slot 1 is sent in hundreds, so a synced 7 becomes 700 darkana.
        return (long) this.f_97732_.data(1) * 100L;
    }

    /** Darkana this upgrade costs the local player. */
    private int darkanaNeeded(WeaponUpgrades.Cost cost) {
        return DarkanaAltarBlockEntity.darkanaCostFor(Minecraft.m_91087_().f_91074_, cost);
    }

    /**
     * The catalyst must be the cost's item with at least the required count; a null cost always
     * fails.
     */
    private boolean catalystOk(WeaponUpgrades.Cost cost) {
        return cost != null
                && this.f_97732_.catalyst().m_150930_(cost.catalyst())
                && this.f_97732_.catalyst().m_41613_() >= cost.catalystCount();
    }

    /** Client-side check of the upgrade requirements, from the synced menu data. */
    private boolean canUpgradeClient() {
        // All four conditions must hold.
        WeaponUpgrades.Cost cost = cost();
        return cost != null
                && catalystOk(cost)
                && availableMana() >= cost.mana()
                && availableDarkana() >= darkanaNeeded(cost);
    }

    // ─── Background ───────────────────────────────────────────────────────

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        long now = Util.m_137550_();
        // Frame time in seconds, capped at 0.25 so a stall does not make animations jump; the
        // first frame uses 0.
        float frame = lastFrame < 0 ? 0f : Math.min(0.25f, (now - lastFrame) / 1000f);
        lastFrame = now;
        time += frame;

        // Decays at 2.5 per second, so a full flash fades in 0.4 s.
        flash = Math.max(0f, flash - frame * 2.5f);
        ready = ease(ready, canUpgradeClient() ? 1f : 0f, frame, 6f);

        int x = this.f_97735_;
        int y = this.f_97736_;

        // Drop shadow, then the panel.
        round(graphics, x + 2, y + 3, this.f_97726_, this.f_97727_, 0x50000000, 0x50000000);
        round(graphics, x, y, this.f_97726_, this.f_97727_, BG_TOP, BG_BOTTOM);

        // Border that brightens with readiness.
        int edge = lerpColor(BORDER_DIM, BORDER, 0.55f + 0.45f * ready);
        roundOutline(graphics, x, y, this.f_97726_, this.f_97727_, edge);

        drawHeader(graphics, x, y);

        // The card behind the ritual area and the checklist.
        round(graphics, x + CARD_X, y + RITE_Y - 2, CARD_W, 94, CARD, CARD);
        roundOutline(graphics, x + CARD_X, y + RITE_Y - 2, CARD_W, 94, CARD_EDGE);

        drawRite(graphics, x, y, mouseX, mouseY, frame);
        drawChecklist(graphics, x, y, frame);

        // Reagent slots, etched into the panel.
        for (Slot slot : this.f_97732_.f_38839_) {
            // The first two menu slots get an outline that brightens with readiness; the other
            // slots keep the plain card edge.
            slotFrame(graphics, x + slot.f_40220_ - 1, y + slot.f_40221_ - 1, slot.f_40219_ < 2);
        }
        // Drawn after the wells so the placeholder items sit on top of them.
        drawGhosts(graphics, x, y);
    }

    private void drawHeader(GuiGraphics graphics, int x, int y) {
        int level = level();
        // Without an upgradeable weapon the header falls back to the screen title.
        Component name = level >= 0 ? weapon().m_41786_() : this.f_96539_;
        // A soft gradient band behind the name.
        graphics.m_280024_(x + 3, y + HEADER_Y, x + f_97726_ - 3, y + HEADER_Y + HEADER_H,
                0x30b57bff, 0x00b57bff);

        // The name is cut with an ellipsis at 130 px so it cannot run into the pips.
        drawLine(graphics, this.f_96547_, name, x + 12, y + HEADER_Y + 4, 130, TEXT);

        // Level pips: filled, hollow, and one breathing.
        if (level >= 0) {
            // With the 220 px panel the first pip lands 165 px from the left, and each further pip
            // is 9 px to the right.
            int gx = x + f_97726_ - 12 - 45 + 2;
            for (int i = 0; i < WeaponUpgrades.MAX_LEVEL; i++) {
                int cx = gx + i * 9;
                int cy = y + HEADER_Y + 7;
                boolean owned = i < level;
                // The next pip pulses only in proportion to readiness; at ready 0 it stays FAINT.
                boolean next = i == level;
                int color = owned ? ACCENT
                        : next ? lerpColor(FAINT, ACCENT, ready * (0.5f + 0.5f * Mth.m_14031_(time * 5f)))
                        : FAINT;
                if (owned) {
                    gem(graphics, cx, cy, 4, withAlpha(ACCENT, 60));
                }
                gem(graphics, cx, cy, 3, color);
                if (!owned) {
                    // A smaller dark gem punched into the middle makes unowned pips hollow.
                    gem(graphics, cx, cy, 2, 0xff1a1028);
                }
            }
        }
    }

    /** Weapon '+' catalyst, an arrow with flowing motes toward the result, and the button. */
    private void drawRite(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, float frame) {
        WeaponUpgrades.Cost cost = cost();
        boolean catOk = catalystOk(cost);

        // Weapon and catalyst slot columns, 22 and 58 px from the panel's left.
        int wx = x + CARD_X + 15;
        int kx = x + CARD_X + 51;
        int sy = y + DarkanaAltarMenu.UP_WEAPON_Y;

        // The '+' between the weapon and the catalyst slot.
        int px = (wx + 17 + kx - 1) / 2;
        int py = sy + 8;
        int plus = level() >= 0 ? MUTED : FAINT;
        graphics.m_280509_(px - 3, py - 1, px + 4, py + 1, plus);
        graphics.m_280509_(px - 1, py - 3, px + 1, py + 4, plus);

        int ax0 = kx + 20;
        // The shaft runs from 78 px to 108 px (127 - 15 - 4), stopping 4 px short of the sigil
        // ring.
        int ax1 = x + RESULT_CX - RESULT_R - 4;
        int ay = y + RESULT_CY;

        graphics.m_280509_(ax0, ay - 1, ax1, ay + 1, FAINT);
        int head = lerpColor(FAINT, ACCENT, ready);
        // The head is three columns of height 6, 4 and 2, forming a small triangle.
        graphics.m_280509_(ax1, ay - 3, ax1 + 1, ay + 3, head);
        graphics.m_280509_(ax1 + 1, ay - 2, ax1 + 2, ay + 2, head);
        graphics.m_280509_(ax1 + 2, ay - 1, ax1 + 3, ay + 1, head);

        // Motes flow only once the right catalyst in sufficient count is present.
        if (catOk) {
            int len = ax1 - ax0;
            for (int i = 0; i < 3; i++) {
                // Three motes are spaced a third of a cycle apart, and each cycle takes about 1.11
                // s at 0.9 per second.
                float t = (time * 0.9f + i / 3f) % 1f;
                // Using len - 2 keeps the 2 px mote inside the shaft; its alpha follows sin(t·π),
                // so it fades in at the start and out at the end.
                int mx = ax0 + (int) (t * (len - 2));
                graphics.m_280509_(mx, ay - 1, mx + 2, ay + 1,
                        withAlpha(0xffe6c8ff, (int) (255 * Mth.m_14031_(t * (float) Math.PI))));
            }
        }

        drawResult(graphics, x, y);
        drawButton(graphics, x, y, mouseX, mouseY, frame);
    }

    private void drawResult(GuiGraphics graphics, int x, int y) {
        int cx = x + RESULT_CX;
        int cy = y + RESULT_CY;
        int level = level();
        // With no upgradeable weapon only a dim, slowly turning sigil is drawn.
        boolean done = level < 0;

        glowDisc(graphics, cx, cy, RESULT_R,
                withAlpha(ACCENT, (int) (25 + 45 * ready + 60 * flash)));
        sigil(graphics, cx, cy, RESULT_R, done ? BORDER_DIM : lerpColor(BORDER_DIM, ACCENT, 0.4f + 0.6f * ready),
                time * (0.4f + 1.6f * ready));

        if (done) {
            return;
        }

        // The weapon itself, enlarged.
        graphics.m_280168_().m_85836_();
        // Scaling by 1.25 turns a 16 px item into 20 px, and the -10 offset centers it on the
        // sigil.
        graphics.m_280168_().m_252880_(cx - 10, cy - 10, 0);
        graphics.m_280168_().m_85841_(1.25f, 1.25f, 1f);
        graphics.m_280203_(weapon(), 0, 0);
        graphics.m_280168_().m_85849_();

        Component badge = level >= WeaponUpgrades.MAX_LEVEL
                ? Component.m_237115_("solnevo.altar.max_short")
                : Component.m_237113_("+1");
        int bw = this.f_96547_.m_92852_(badge) + 4;
        // The badge's right edge sits 4 px past the ring, at its lower right.
        int bx = cx + RESULT_R - bw + 4;
        int by = cy + RESULT_R - 7;
        graphics.m_280168_().m_85836_();
        // The z offset of 200 keeps the badge in front of the enlarged item.
        graphics.m_280168_().m_252880_(0, 0, 200);
        round(graphics, bx, by, bw, 10, level >= WeaponUpgrades.MAX_LEVEL ? 0xff2d6b3e
                : lerpColor(BORDER_DIM, 0xff7a3fd0, ready), 0xff1a0f2a);
        graphics.m_280614_(this.f_96547_, badge, bx + 2, by + 1, TEXT, false);
        graphics.m_280168_().m_85849_();
    }

    private void drawButton(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, float frame) {
        boolean enabled = canUpgradeClient();
        // Hover eases in only while the button is enabled, so a disabled button never highlights.
        hoverButton = ease(hoverButton, inButton(mouseX, mouseY) && enabled ? 1f : 0f, frame, 14f);

        int bx = x + BUTTON_X;
        int by = y + BUTTON_Y;

        if (enabled) {
            // The aura pulses with a period of about 2.1 s (2π / 3).
            float pulse = 0.5f + 0.5f * Mth.m_14031_(time * 3f);
            // A wide soft aura — the call to action.
            round(graphics, bx - 2, by - 2, BUTTON_W + 4, BUTTON_H + 4,
                    withAlpha(ACCENT, (int) (40 + 40 * pulse + 80 * hoverButton)),
                    withAlpha(ACCENT, (int) (20 + 40 * hoverButton)));
            round(graphics, bx, by, BUTTON_W, BUTTON_H,
                    lerpColor(0xff8c4fe0, ACCENT, hoverButton),
                    lerpColor(0xff4a1f86, 0xff6a32b8, hoverButton));
            // A thin glint along the top edge.
            graphics.m_280509_(bx + 3, by + 1, bx + BUTTON_W - 3, by + 2, 0x60ffffff);
            if (flash > 0f) {
                round(graphics, bx, by, BUTTON_W, BUTTON_H, withAlpha(0xffffffff, (int) (160 * flash)),
                        withAlpha(0xffffffff, (int) (60 * flash)));
            }
        } else {
            round(graphics, bx, by, BUTTON_W, BUTTON_H, 0xff241838, 0xff1a1028);
            roundOutline(graphics, bx, by, BUTTON_W, BUTTON_H, BORDER_DIM);
        }

        Component label = level() >= WeaponUpgrades.MAX_LEVEL
                ? Component.m_237115_("solnevo.altar.max_short")
                : Component.m_237115_("solnevo.altar.upgrade_button");
        int lx = bx + BUTTON_W / 2 - this.f_96547_.m_92852_(label) / 2;
        // (20 - 8) / 2 = 6 px from the button's top.
        int ly = by + (BUTTON_H - 8) / 2;
        // The label gets a text shadow only when enabled.
        graphics.m_280614_(this.f_96547_, label, lx, ly, enabled ? TEXT : FAINT, enabled);
    }

    private void drawGhosts(GuiGraphics graphics, int x, int y) {
        int wx = x + CARD_X + 15;
        int kx = x + CARD_X + 51;
        int sy = y + DarkanaAltarMenu.UP_WEAPON_Y;
        if (weapon().m_41619_()) {
            // An empty weapon slot shows a Veilcleaver as a placeholder.
            ghost(graphics, new ItemStack(ModItems.VEILCLEAVER.get()), wx, sy);
        }
        WeaponUpgrades.Cost cost = cost();
        // The catalyst placeholder shows the required item and count, and only while an upgrade is
        // pending and the catalyst slot is empty.
        if (cost != null && this.f_97732_.catalyst().m_41619_()) {
            ghost(graphics, new ItemStack(cost.catalyst(),
                    cost.catalystCount()), kx, sy);
        }
    }

    /**
     * The item is drawn normally, then covered with a slot-colored square at alpha 176 of 255,
     * raised to z 250 so it lies over the item and dims it.
     */
    private void ghost(GuiGraphics graphics, ItemStack stack, int sx, int sy) {
        graphics.m_280203_(stack, sx, sy);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 250);
        graphics.m_280509_(sx, sy, sx + 16, sy + 16, withAlpha(SLOT_BG, 176));
        graphics.m_280168_().m_85849_();
    }

    /**
     * Row 0 is the catalyst, or a message when there is nothing to upgrade; rows 1 and 2 are the
     * mana and darkana meters.
     */
    private void drawChecklist(GuiGraphics graphics, int x, int y, float frame) {
        WeaponUpgrades.Cost cost = cost();
        long mana = availableMana();
        long darkana = availableDarkana();
        int level = level();
        int ry = y + LIST_Y;

        if (cost != null) {
            // Only a stack of the required item counts toward the catalyst; any other item counts
            // as 0.
            int have = this.f_97732_.catalyst().m_150930_(cost.catalyst()) ? this.f_97732_.catalyst().m_41613_() : 0;
            ItemStack icon = new ItemStack(cost.catalyst());
            row(graphics, x, ry, icon, 0, cost.catalyst().m_41466_(),
                    have + " / " + cost.catalystCount(), Math.min(1f, (float) have / cost.catalystCount()),
                    catalystOk(cost), ACCENT, frame);
        } else {
            Component msg = level < 0
                    ? Component.m_237115_("solnevo.altar.hint_short")
                    : Component.m_237115_("solnevo.altar.max_level");
            dot(graphics, x + ROW_X + 3, ry + 4, level < 0 ? FAINT : GREEN);
            drawLine(graphics, this.f_96547_, msg, x + ROW_X + 10, ry,
                    ROW_W - 10, level < 0 ? MUTED : GREEN);
            // Resetting the smoothed value makes the catalyst bar snap to its true fill when the
            // row returns, instead of easing from a stale value.
            shown[0] = -1f;
        }

        long manaNeed = cost != null ? cost.mana() : 0;
        long darkNeed = cost != null ? darkanaNeeded(cost) : 0;
        String manaText = cost != null ? fmt(mana) + " / " + fmt(manaNeed) : fmt(mana);
        String darkText = cost != null ? fmt(darkana) + " / " + fmt(darkNeed) : fmt(darkana);
        // With a cost, the bar measures progress toward the need; without one, it shows the level
        // against the block's capacity. For example, 6000 of 8000 gives 0.75. The divisor is at
        // least 1, and the result is clamped to [0, 1].
        float manaF = Mth.m_14036_((float) mana / Math.max(1L, cost != null ? manaNeed : DarkanaAltarBlockEntity.MANA_CAPACITY), 0f, 1f);
        float darkF = Mth.m_14036_((float) darkana / Math.max(1L, cost != null ? darkNeed : DarkanaAltarBlockEntity.DARKANA_CAPACITY), 0f, 1f);

        // Passing the empty stack makes the row draw a colored rune instead of an item icon.
        row(graphics, x, ry + ROW_H, ItemStack.f_41583_, CYAN,
                Component.m_237115_("solnevo.altar.row.mana"), manaText, manaF,
                cost == null || mana >= manaNeed, CYAN, frame);
        row(graphics, x, ry + ROW_H * 2, ItemStack.f_41583_, ACCENT,
                Component.m_237115_("solnevo.altar.row.darkana"), darkText, darkF,
                cost == null || darkana >= darkNeed, ACCENT, frame);
    }

    private int rowIndex(int ry, int y) {
        // Recovers the row from its y: offsets 0, 15 and 30 below the list top give 0, 1 and 2,
        // clamped to the array bounds.
        return Mth.m_14045_((ry - y - LIST_Y) / ROW_H, 0, shown.length - 1);
    }

    /**
     * One ingredient row: item chip or rune, name, a value that turns green when met, and a
     * smoothly filling bar.
     */
    private void row(GuiGraphics graphics, int x, int ry,
                     ItemStack icon, int gemColor, Component name,
                     String value, float fraction, boolean ok, int barColor, float frame) {
        int i = rowIndex(ry, f_97736_);
        // A row seen for the first time snaps to its fraction; after that it eases toward it at
        // speed 7.
        shown[i] = shown[i] < 0f ? fraction : ease(shown[i], fraction, frame, 7f);

        int ix = x + ROW_X;

        // Icon: the item itself for catalysts, a drawn rune for meters.
        if (!icon.m_41619_()) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(ix - 1, ry - 1, 0);
            graphics.m_280168_().m_85841_(0.6f, 0.6f, 1f);
            graphics.m_280203_(icon, 0, 0);
            graphics.m_280168_().m_85849_();
        } else {
            gem(graphics, ix + 3, ry + 4, 3, gemColor);
        }

        // Reserves the value text plus 10 px for the tick mark, so the name is truncated before it
        // reaches them.
        int valueW = this.f_96547_.m_92895_(value) + 10;
        drawLine(graphics, this.f_96547_, name, ix + 11, ry, ROW_W - 11 - valueW - 4, TEXT);

        // The value is right-aligned to the row's end, with the tick 9 px to its left when met.
        int vx = x + ROW_X + ROW_W - this.f_96547_.m_92895_(value);
        graphics.m_280056_(this.f_96547_, value, vx, ry, ok ? GREEN : RED, false);
        if (ok) {
            graphics.m_280056_(this.f_96547_, "✔", vx - 9, ry, GREEN, false);
        }

        int by = ry + 10;
        // The bar is 2 px high, 10 px below the row top and 181 px wide, aligned with the name.
        int bw = ROW_W - 11;
        int bx = ix + 11;
        graphics.m_280509_(bx, by, bx + bw, by + 2, 0xff241838);
        int fw = Math.round(bw * shown[i]);
        if (fw > 0) {
            // A met bar is tinted 35% toward green, and its top pixel line is lightened 35% toward
            // white.
            int c = ok ? lerpColor(barColor, GREEN, 0.35f) : barColor;
            graphics.m_280509_(bx, by, bx + fw, by + 2, c);
            graphics.m_280509_(bx, by, bx + fw, by + 1, lerpColor(c, 0xffffffff, 0.35f));
            if (ok && shown[i] > 0.99f) {
                // The glint sweeps at 60 px per second over bw + 20 px starting 10 px to the left,
                // about 3.35 s per pass, and is drawn only while fully inside the bar.
                int sx = bx + (int) ((time * 60f) % (bw + 20)) - 10;
                if (sx > bx && sx < bx + bw - 6) {
                    graphics.m_280509_(sx, by, sx + 6, by + 2, 0x60ffffff);
                }
            }
        }
    }

    // ─── Tooltips ─────────────────────────────────────────────────────────

    private List<Component> upgradeTooltip() {
        List<Component> out = new ArrayList<>();
        ItemStack weapon = weapon();
        // There are three tooltips: no upgradeable weapon, already at max, or the next level
        // followed by the item's own description.
        if (!WeaponUpgrades.isUpgradeable(weapon)) {
            out.add(Component.m_237115_("solnevo.altar.no_weapon").m_130940_(ChatFormatting.GRAY));
            return out;
        }
        int level = WeaponUpgrades.level(weapon);
        if (level >= WeaponUpgrades.MAX_LEVEL) {
            out.add(Component.m_237115_("solnevo.altar.max_level").m_130940_(ChatFormatting.GOLD));
            return out;
        }
        out.add(Component.m_237110_("solnevo.altar.next_level", level + 1)
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        // The upgrade's concrete effect, as described by the item.
        if (weapon.m_41720_() instanceof WeaponUpgrades.UpgradeableWeapon w) {
            out.add(Component.m_237115_(w.upgradeDescriptionKey()).m_130940_(ChatFormatting.GRAY));
        }
        return out;
    }

    // ─── Drawing primitives ───────────────────────────────────────────────

    /** A slot well: a dark gradient with a shadow line at the top and an outline. */
    private void slotFrame(GuiGraphics graphics, int x, int y, boolean machine) {
        // An 18 by 18 well, 1 px larger than the 16 px item on every side.
        round(graphics, x, y, 18, 18, SLOT_BG, 0xff0e0718);
        graphics.m_280509_(x + 1, y + 1, x + 17, y + 2, 0x40000000);
        roundOutline(graphics, x, y, 18, 18, machine
                ? lerpColor(BORDER_DIM, ACCENT, 0.35f + 0.65f * ready) : CARD_EDGE);
    }

    /** Fills a gradient rect with clipped corners. */
    private static void round(GuiGraphics g, int x, int y, int w, int h, int top, int bottom) {
        // Five strips clip each corner in two steps: the center spans the full height minus 2 px
        // on each side, the next columns lose 1 px at top and bottom, and the outermost columns
        // lose 2 px.
        g.m_280024_(x + 2, y, x + w - 2, y + h, top, bottom);
        g.m_280024_(x + 1, y + 1, x + 2, y + h - 1, top, bottom);
        g.m_280024_(x + w - 2, y + 1, x + w - 1, y + h - 1, top, bottom);
        g.m_280024_(x, y + 2, x + 1, y + h - 2, top, bottom);
        g.m_280024_(x + w - 1, y + 2, x + w, y + h - 2, top, bottom);
    }

    /**
     * Four edges trimmed by 2 px plus one diagonal pixel per corner trace the same clipped shape
     * that round fills.
     */
    private static void roundOutline(GuiGraphics g, int x, int y, int w, int h, int c) {
        g.m_280509_(x + 2, y, x + w - 2, y + 1, c);
        g.m_280509_(x + 2, y + h - 1, x + w - 2, y + h, c);
        g.m_280509_(x, y + 2, x + 1, y + h - 2, c);
        g.m_280509_(x + w - 1, y + 2, x + w, y + h - 2, c);
        g.m_280509_(x + 1, y + 1, x + 2, y + 2, c);
        g.m_280509_(x + w - 2, y + 1, x + w - 1, y + 2, c);
        g.m_280509_(x + 1, y + h - 2, x + 2, y + h - 1, c);
        g.m_280509_(x + w - 2, y + h - 2, x + w - 1, y + h - 1, c);
    }

    /** A small four-point gem. */
    private static void gem(GuiGraphics g, int cx, int cy, int r, int color) {
        // Each row spans 2·(r - |dy|) + 1 pixels, so r = 3 gives rows of 1, 3, 5, 7, 5, 3 and 1.
        for (int dy = -r; dy <= r; dy++) {
            int half = r - Math.abs(dy);
            g.m_280509_(cx - half, cy + dy, cx + half + 1, cy + dy + 1, color);
        }
    }

    private static void dot(GuiGraphics g, int cx, int cy, int color) {
        gem(g, cx, cy, 2, color);
    }

    /** A soft radial glow: a disc that fades toward its rim. */
    private static void glowDisc(GuiGraphics g, int cx, int cy, int r, int color) {
        // Row half-widths follow the circle sqrt(r² - dy²). Alpha falls linearly with vertical
        // distance only, from full at the center row to 0 at the top and bottom, and max(1, r)
        // avoids a zero divisor.
        int rgb = color & 0x00ffffff;
        int a = color >>> 24;
        for (int dy = -r; dy <= r; dy++) {
            int dx = (int) Math.round(Math.sqrt(Math.max(0, r * r - dy * dy)));
            int fade = (int) (a * (1f - ((float) Math.abs(dy) / Math.max(1, r))));
            g.m_280509_(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, (fade << 24) | rgb);
        }
    }

    /** A rune circle: a dotted ring with four orbiting gems. */
    private static void sigil(GuiGraphics g, int cx, int cy, int r, int color, float phase) {
        // 48 dots, one every 7.5 degrees, each at alpha 144.
        int steps = 48;
        for (int i = 0; i < steps; i++) {
            double a = (Math.PI * 2 * i) / steps;
            int px = cx + (int) Math.round(Math.cos(a) * r);
            int py = cy + (int) Math.round(Math.sin(a) * r);
            g.m_280509_(px, py, px + 1, py + 1, withAlpha(color, 144));
        }
        for (int i = 0; i < 4; i++) {
            // Four gems 90 degrees apart, all turned by the phase so they orbit together.
            double a = phase + Math.PI * i / 2;
            gem(g, cx + (int) Math.round(Math.cos(a) * r), cy + (int) Math.round(Math.sin(a) * r),
                    2, color);
        }
    }

    private static void drawLine(GuiGraphics g, Font font, Component text, int x, int y,
                                 int maxWidth, int color) {
        FormattedText t = text;
        // Overlong text is cut to the width left after reserving room for "...", which is then
        // appended; the width is floored at 0.
        if (font.m_92852_(text) > maxWidth) {
            t = FormattedText.m_130773_(
                    font.m_92854_(text, Math.max(0, maxWidth - font.m_92895_("..."))),
                    FormattedText.m_130775_("..."));
        }
        // The text goes through the current language's visual ordering before drawing.
        g.m_280649_(font, Language.m_128107_().m_5536_(t), x, y, color, false);
    }

    private static int withAlpha(int color, int alpha) {
        // Alpha is clamped to 0..255, so 300 becomes 255, and the color's own alpha is discarded.
        return (Mth.m_14045_(alpha, 0, 255) << 24) | (color & 0x00ffffff);
    }

    private static int lerpColor(int a, int b, float t) {
        // Alpha uses an unsigned shift so an opaque color's sign bit does not spread into the
        // channel.
        int aa = a >>> 24, ar = a >> 16 & 0xff, ag = a >> 8 & 0xff, ab = a & 0xff;
        int ba = b >>> 24, br = b >> 16 & 0xff, bg = b >> 8 & 0xff, bb = b & 0xff;
        // Each channel is interpolated separately and truncated toward zero.
        return ((int) Mth.m_14179_(t, aa, ba) << 24)
                | ((int) Mth.m_14179_(t, ar, br) << 16)
                | ((int) Mth.m_14179_(t, ag, bg) << 8)
                | (int) Mth.m_14179_(t, ab, bb);
    }

    private static String fmt(long n) {
        // Locale.ROOT keeps the decimal point a dot; 1500 gives "1.5k", 2500000 gives "2.5M" and
        // 999 stays "999".
        if (n >= 1_000_000) {
            return String.format(Locale.ROOT, "%.1fM", n / 1_000_000.0);
        }
        if (n >= 1_000) {
            return String.format(Locale.ROOT, "%.1fk", n / 1_000.0);
        }
        return Long.toString(n);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Draws the inventory label, then a purple rule that fades to the right of it.
        graphics.m_280614_(this.f_96547_, this.f_169604_,
                this.f_97730_, this.f_97731_, MUTED, false);
        int x0 = this.f_97730_ + this.f_96547_.m_92852_(this.f_169604_) + 5;
        int y0 = this.f_97731_ + 4;
        // The rule runs from 5 px after the label to 12 px before the panel's right edge; if there
        // is no room, nothing is drawn.
        int w = this.f_97726_ - 12 - x0;
        for (int i = 0; i < w; i++) {
            graphics.m_280509_(x0 + i, y0, x0 + i + 1, y0 + 1,
                    withAlpha(BORDER, (int) (200 * (1f - ((float) i / w)))));
        }
    }
}
