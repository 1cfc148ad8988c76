/*
 * Client-only event handlers that rewrite some item tooltip lines, redraw the boss bars of tracked
 * Veil bosses, send two weapon inputs to the server as WeaponActionPacket messages, and attach a
 * wand HUD capability to this mod's flower and mana block entities. Tooltip colouring and
 * gathering are handed to VeilTooltip and DarkanaBarTooltipComponent, while the boss bar and the
 * HUD lambdas draw directly with GuiGraphics. The helpers poolHud, simple and convergenceRecipeHud
 * are called only from the lambdas built in onAttachBe. Those lambdas keep the block entity and
 * call its getters on every draw, so each readout shows current values.
 */
package com.solnevo.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.solnevo.SolneVo;
import com.solnevo.boss.BossClientHooks;
import com.solnevo.client.tooltip.DarkanaBarTooltipComponent;
import com.solnevo.client.tooltip.VeilTooltip;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.entity.boss.VoidVesselEntity;
import com.solnevo.flower.BloodyOrchidBlockEntity;
import com.solnevo.flower.DarkanaFlowerBlockEntity;
import com.solnevo.flower.EntropyBloomBlockEntity;
import com.solnevo.flower.WitherLotusBlockEntity;
import com.solnevo.item.Tooltips;
import com.solnevo.item.armor.VeilArmorItem;
import com.solnevo.item.tool.DarkTerrabladeItem;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.mana.CorruptedManaPoolBlockEntity;
import com.solnevo.mana.CorruptedSpreaderBlockEntity;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.UnleashedManaPoolBlockEntity;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;
import com.solnevo.network.VocNetwork;
import com.solnevo.network.WeaponActionPacket;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModRecipes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaAPIClient;
import vazkii.botania.api.BotaniaForgeClientCapabilities;
import vazkii.botania.api.block.WandHUD;
import vazkii.botania.api.block_entity.BindableSpecialFlowerBlockEntity;
import vazkii.botania.client.core.helper.RenderHelper;
import vazkii.botania.client.gui.HUDHandler;
import vazkii.botania.common.item.AncientWillItem;
import vazkii.botania.common.item.ManaTabletItem;
import vazkii.botania.common.item.WandOfTheForestItem;

/** Client side hooks: tooltips, the boss bar, input handling and wand HUDs. */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class ClientEvents {

    /**
     * Texture used for the 185x15 frame plate; it is drawn from its top-left corner with a 256x256
     * texture size.
     */
    private static final ResourceLocation BOTANIA_BAR = new ResourceLocation("botania", "textures/gui/boss_bar.png");

    @SubscribeEvent
    public static void onTooltipGather(RenderTooltipEvent.GatherComponents event) {
        VeilTooltip.gather(event);
    }

    @SubscribeEvent
    public static void onTooltipPre(RenderTooltipEvent.Pre event) {
        VeilTooltip.pre(event);
    }

    @SubscribeEvent
    public static void onTooltipColor(RenderTooltipEvent.Color event) {
        // All three colour hooks receive the same event object, in this order.
        VeilTooltip.color(event);
        DarkanaBarTooltipComponent.context(event);
        VeilTooltip.relicContext(event);
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // The armor branch does not return, so a stack still goes on to the Ancient Will check
        // below.
        if (event.getItemStack().m_41720_() instanceof VeilArmorItem armor) {
            // Replace the percentage knockback resistance line with the armor's scaled value.
            List<Component> lines = event.getToolTip();
            // The localized attribute name is resolved once so that each line's plain string can
            // be compared with it. A line is replaced only if it also contains a percent sign, so
            // lines that name the attribute without a percentage stay as they are.
            String kbName = Component.m_237115_("attribute.name.generic.knockback_resistance").getString();
            for (int i = 0; i < lines.size(); i++) {
                String s = lines.get(i).getString();
                if (s.contains(kbName) && s.contains("%")) {
                    // The value from VeilArmorItem.knockback is multiplied by 10 before
                    // Tooltips.num formats it. For example, a returned 0.15 becomes 1.5 and is
                    // shown as "+1.5 " followed by the attribute name in blue.
                    String val = Tooltips.num(VeilArmorItem.knockback(armor.m_266204_()) * 10.0);
                    lines.set(i, Component.m_237113_("+" + val + " ")
                            .m_7220_(Component.m_237115_("attribute.name.generic.knockback_resistance"))
                            .m_130940_(ChatFormatting.BLUE));
                }
            }
        }
        // Every item except AncientWillItem stops here, including armor already handled above.
        if (!(event.getItemStack().m_41720_() instanceof AncientWillItem)) return;
        // Replace Botania's "craft to add will" hint line.
        List<Component> lines = event.getToolTip();
        for (int i = 0; i < lines.size(); i++) {
            // Lines are matched by translation key rather than rendered text, so the swap works in
            // any language; the pattern match skips lines with other contents.
            if (lines.get(i).m_214077_() instanceof TranslatableContents t
                    && t.m_237508_().equals("botaniamisc.craftToAddWill")) {
                lines.set(i, Component.m_237115_("solnevo.tooltip.will_upgrade")
                        .m_130940_(ChatFormatting.GREEN));
            }
        }
    }

    /**
     * Botania-style boss bar: a 185x15 plate with the centred 181x7 track at offset (2,4), the boss name above,
     * then shield / player count rows drawn below the bar. The increment is extended so the next boss bar
     * does not overlap them.
     */
    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        // Find the tracked boss whose bar id equals this boss event's id; bosses without a bar id
        // are skipped.
        AbstractVeilBoss boss = null;
        for (AbstractVeilBoss b : BossClientHooks.bosses()) {
            if (b.barId().isPresent() && b.barId().get().equals(event.getBossEvent().m_18860_())) {
                boss = b;
                break;
            }
        }
        // A bar that belongs to no tracked boss keeps its normal rendering; only matched bars are
        // cancelled and redrawn here.
        if (boss == null) return;
        event.setCanceled(true);
        GuiGraphics g = event.getGuiGraphics();
        Minecraft mc = Minecraft.m_91087_();
        int x = event.getX(), y = event.getY();
        int frameW = 185, frameH = 15;
        int barW = 181, barH = 7;
        // Centres the track in the frame: (185-181)/2 = 2 and (15-7)/2 = 4, which gives the (2,4)
        // offset.
        int bx = x + (frameW - barW) / 2, by = y + (frameH - barH) / 2;

        Component name = event.getBossEvent().m_18861_();
        // The name is centred on half the screen width rather than on x, and sits 10 pixels above
        // the frame.
        g.m_280653_(mc.f_91062_, name, mc.m_91268_().m_85445_() / 2, y - 10, 0xC04BFF);

        g.m_280163_(BOTANIA_BAR, x, y, 0.0F, 0.0F, frameW, frameH, 256, 256);

        float hp = event.getBossEvent().m_142717_();
        // t drives the highlight sweep and falls back to 0 while mc.f_91073_ is null.
        long t = mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_();
        g.m_280509_(bx, by, bx + barW, by + barH, 0xFF12081C);
        // The fill width scales with hp; at 0.5 it is (int)(181*0.5) = 90 pixels.
        int fill = (int) (barW * hp);
        g.m_280024_(bx, by, bx + fill, by + barH, 0xFFB04BFF, 0xFF4B0F86);
        // The sweep cycles over barW+30 = 211 positions, moving 3 per tick, minus 15, so it runs
        // from -15 to 195. For example, t=10 gives 30-15 = 15. It is drawn only when strictly
        // inside the filled part, and its width is capped at 6 and clipped at fill.
        int sweep = (int) (t * 3 % (barW + 30)) - 15;
        if (sweep > 0 && sweep < fill)
            g.m_280509_(bx + sweep, by, bx + Math.min(fill, sweep + 6), by + barH, 0x40FFFFFF);

        // Phase marks. Vessel: 66%, 33%. Other bosses: 50%, 20%.
        float[] marks = boss instanceof VoidVesselEntity ? new float[]{VoidVesselEntity.PHASE_TWO_AT, VoidVesselEntity.PHASE_THREE_AT} : new float[]{0.5F, 0.2F};
        for (float m : marks) {
            // Each mark is 2 pixels wide and reaches one pixel past the track above and below; a
            // fraction of 0.5 puts it at bx + 90.
            int mx = bx + (int) (barW * m);
            g.m_280509_(mx - 1, by - 1, mx + 1, by + barH + 1, 0xFFFFFFFF);
        }

        int below = 0;
        // The shield row shows while the shield is up or during invulnerability. A locked or
        // invulnerable boss shows a full bar in the lighter colour with the locked label;
        // otherwise the bar follows shieldFraction.
        if (boss.isShieldUp() || boss.invulTicks() > 0) {
            float sp = boss.isShieldLocked() || boss.invulTicks() > 0 ? 1.0F : boss.shieldFraction();
            g.m_280509_(bx, by + barH + 3, bx + barW, by + barH + 6, 0xFF12081C);
            g.m_280509_(bx, by + barH + 3, bx + (int) (barW * sp), by + barH + 6,
                    boss.isShieldLocked() || boss.invulTicks() > 0 ? 0xFFE0B0FF : 0xFF9A7BFF);
            g.m_280614_(mc.f_91062_, Component.m_237115_(
                    boss.isShieldLocked() || boss.invulTicks() > 0
                            ? "solnevo.boss.shield_locked" : "solnevo.boss.shield"),
                    bx + barW + 4, by + barH + 1, 0xE0B0FF, true);
            // The row adds 6 pixels, which pushes both the player-count row and the increment
            // down.
            below = 6;
        }

        // Player-count row: icon + count under the bar.
        g.m_280480_(new ItemStack(Items.f_42680_), x + 160, y + 12 + below);
        // The count text is drawn 15 pixels right of the icon's x and 4 pixels lower.
        g.m_280056_(mc.f_91062_, Integer.toString(boss.playerCount()), x + 175, y + 16 + below, 0xFFFFFF, true);

        // Extend the layout so the next boss bar is not stacked on top of ours.
        event.setIncrement(frameH + 14 + below);
    }

    /** Ammo toggle: capture the keybind here and forward to the server while holding the bow. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the key is polled once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        // hold is computed once, before polling the key.
        boolean hold = p.m_21205_().m_41720_() instanceof VeilPiercerItem;
        // The key is polled in a loop whether or not the bow is held, and a packet is sent for
        // each true result only while hold is set.
        while (ClientSetup.TOGGLE_AMMO.m_90859_())
            if (hold) VocNetwork.CHANNEL.sendToServer(new WeaponActionPacket(WeaponActionPacket.Action.TOGGLE_AMMO));
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // Only DarkTerrabladeItem sends the beam action, and the packet carries nothing but the
        // action.
        if (event.getItemStack().m_41720_() instanceof DarkTerrabladeItem) {
            VocNetwork.CHANNEL.sendToServer(new WeaponActionPacket(WeaponActionPacket.Action.SWING_BEAM));
        }
    }

    /** Attaches a {@link WandHUD} to this mod's flower and mana block entities. */
    @SubscribeEvent
    public static void onAttachBe(AttachCapabilitiesEvent<BlockEntity> event) {
        BlockEntity be = event.getObject();
        WandHUD hud = null;
        // The four flower types are cast to BindableSpecialFlowerBlockEntity, so each must extend
        // it or the cast throws.
        if (be instanceof WitherLotusBlockEntity
                || be instanceof BloodyOrchidBlockEntity
                || be instanceof EntropyBloomBlockEntity
                || be instanceof DarkanaFlowerBlockEntity) {
            // Reuse Botania's bindable-flower HUD.
            hud = new BindableSpecialFlowerBlockEntity.BindableFlowerWandHud(
                    (BindableSpecialFlowerBlockEntity) be);
        } else if (be instanceof CorruptedSpreaderBlockEntity spreader) {
            // UnleashedManaPoolBlockEntity is tested before CorruptedManaPoolBlockEntity. poolHud
            // takes the corrupted type, so the unleashed pool must be one, and swapping these
            // checks would send it to the darkana-only branch.
            hud = (gui, mc) -> simple(gui, spreader, spreader.kind(), spreader.amount(), spreader.capacity());
        } else if (be instanceof UnleashedManaPoolBlockEntity unleashed) {
            // The unleashed pool chooses its mana or darkana figures from its current kind,
            // checked again on each draw.
            hud = (gui, mc) -> poolHud(gui, mc, unleashed, unleashed.kind(),
                    unleashed.kind() == ManaKind.MANA ? unleashed.getCurrentMana() : unleashed.getCurrentDarkana(),
                    unleashed.kind() == ManaKind.MANA ? unleashed.getMaxMana() : unleashed.getMaxDarkana());
        } else if (be instanceof CorruptedManaPoolBlockEntity pool) {
            hud = (gui, mc) -> poolHud(gui, mc, pool, ManaKind.DARKANA,
                    pool.getCurrentDarkana(), pool.getMaxDarkana());
        } else if (be instanceof ConvergenceCoreBlockEntity core) {
            hud = (gui, mc) -> {
                // The core shows two stacked readouts. The 26-pixel downward shift is applied
                // between the two bracketing calls, so it covers only the darkana readout and not
                // the recipe ring drawn afterwards.
                simple(gui, core, ManaKind.MANA, core.mana(), ConvergenceCoreBlockEntity.MANA_CAPACITY);
                gui.m_280168_().m_85836_();
                gui.m_280168_().m_252880_(0, 26, 0);
                simple(gui, core, ManaKind.DARKANA, core.darkana(), ConvergenceCoreBlockEntity.DARKANA_CAPACITY);
                gui.m_280168_().m_85849_();
                convergenceRecipeHud(gui, mc, core);
            };
        }
        // Other block entities get no capability.
        if (hud == null) return;
        final WandHUD finalHud = hud;
        // Each block entity gets one HUD instance, wrapped once and returned for every query of
        // the wand HUD capability. Any other capability, on any side, gets an empty optional.
        LazyOptional<WandHUD> opt = LazyOptional.of(() -> finalHud);
        event.addCapability(SolneVo.id("wand_hud"), new ICapabilityProvider() {
            @Override
            @NotNull
            public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
                return cap == BotaniaForgeClientCapabilities.WAND_HUD
                        ? opt.cast() : LazyOptional.empty();
            }
        });
    }

    /** Pool readout: name, kind-coloured mana bar, the kind's item on the left, the pool item on the right
     *  and a transfer-direction arrow between them. */
    private static void poolHud(GuiGraphics gui, Minecraft mc,
                               CorruptedManaPoolBlockEntity pool, ManaKind kind, int amount, int max) {
        ItemStack poolStack = new ItemStack(pool.m_58900_().m_60734_());
        String label = poolStack.m_41786_().getString() + " \u00b7 "
                + Component.m_237115_(kind.translationKey()).getString();
        int cx = mc.m_91268_().m_85445_() / 2;
        int cy = mc.m_91268_().m_85446_() / 2;
        // The box width is the label width or 102, whichever is larger, plus 4. The box spans from
        // 8 to 48 pixels below the screen centre.
        int w = Math.max(102, mc.f_91062_.m_92895_(label)) + 4;
        RenderHelper.renderHUDBox(gui, cx - w / 2, cy + 8, cx + w / 2, cy + 48);
        // max is raised to at least 1 before it is passed to Botania's readout, so a capacity of 0
        // is drawn as 1.
        BotaniaAPIClient.instance().drawSimpleManaHUD(gui, kind.color(), amount, Math.max(1, max), label);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // The arrow's u is 22 when the pool is outputting and 0 otherwise, which picks one of two
        // 22x15 frames at v 38 of Botania's mana bar texture.
        int arrowU = pool.isOutputting() ? 22 : 0;
        RenderHelper.drawTexturedModalRect(gui, HUDHandler.manaBar, cx - 11, cy + 30, arrowU, 38, 22, 15);
        // Resets the shader colour to opaque white before the item icons are drawn.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        // Left icon: a creative mana tablet for mana, the darkana vial otherwise.
        ItemStack inIcon;
        if (kind == ManaKind.MANA) {
            // The tablet is looked up in the item registry by Botania's id and marked creative
            // just for this icon.
            inIcon = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "mana_tablet")));
            ManaTabletItem.setStackCreative(inIcon);
        } else {
            inIcon = new ItemStack(ModItems.DARKANA_VIAL.get());
        }
        gui.m_280480_(inIcon, cx - 31, cy + 30);
        // Right icon: the pool item.
        gui.m_280480_(poolStack, cx + 15, cy + 30);
        RenderSystem.disableBlend();
    }

    /** Draws the core's items on a ring and a progress pie for the recipe they match. */
    private static void convergenceRecipeHud(GuiGraphics gui, Minecraft mc, ConvergenceCoreBlockEntity core) {
        List<ItemStack> items = core.items();
        // With no items nothing is drawn, not even the arrow or the progress pie.
        if (items.isEmpty()) return;
        int cx = mc.m_91268_().m_85445_() / 2;
        // The ring centre is 44 pixels above the screen centre.
        int cy = mc.m_91268_().m_85446_() / 2 - 44;
        // Items spaced evenly on a ring of fixed radius, starting at the top.
        int radius = 24;
        // Angles start at -90 degrees, which is the top because screen y grows downward, and
        // advance by 360/n; four items land at top, right, bottom and left. The -8 centres each
        // 16-pixel item on its point.
        float step = 360f / items.size();
        float angle = -90f;
        for (ItemStack s : items) {
            double px = cx + Math.cos(Math.toRadians(angle)) * radius - 8;
            double py = cy + Math.sin(Math.toRadians(angle)) * radius - 8;
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_85837_(px, py, 0);
            gui.m_280203_(s, 0, 0);
            gui.m_280168_().m_85849_();
            angle += step;
        }
        // Look up the recipe the ring matches and draw its progress.
        SimpleContainer inv = new SimpleContainer(items.toArray(new ItemStack[0]));
        // The ring's stacks are wrapped in a container and matched against convergence recipes; if
        // none matches, no arrow or pie is drawn.
        mc.f_91073_.m_7465_().m_44015_(ModRecipes.CONVERGENCE.get(), inv, mc.f_91073_).ifPresent(recipe -> {
            float progress;
            // While the core runs, clientProgress clamped to 0..1 is used. Otherwise progress is
            // the smaller of the stored mana and darkana shares of the recipe's cost, and a cost
            // of 0 or less counts as met. For example, 500/1000 mana and 300/200 darkana give
            // min(0.5, 1.5) = 0.5.
            if (core.clientRunning) progress = Mth.m_14036_(core.clientProgress, 0, 1);
            else {
                float manaP = recipe.mana() <= 0 ? 1 : (float) core.mana() / recipe.mana();
                float darkanaP = recipe.darkana() <= 0 ? 1 : (float) core.darkana() / recipe.darkana();
                progress = Mth.m_14036_(Math.min(manaP, darkanaP), 0, 1);
            }
            // red means the core is idle with enough stored for the recipe. It picks the arrow
            // frame at u 0 instead of 22 and adds the wand icon.
            boolean red = !core.clientRunning && progress >= 1;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderHelper.drawTexturedModalRect(gui, HUDHandler.manaBar,
                    cx + 33, cy - 8, red ? 0 : 22, 8, 22, 15);
            RenderHelper.renderProgressPie(gui, cx + 56, cy - 8, progress,
                    recipe.m_5874_(inv, mc.f_91073_.m_9598_()));
            if (red) {
                gui.m_280168_().m_85836_();
                // The z offset of 100 keeps the wand icon in front of what was drawn earlier.
                gui.m_280168_().m_252880_(0, 0, 100);
                // The stack from m_21205_ is shown if it is a WandOfTheForestItem; otherwise the
                // m_21206_ stack is shown, whatever it holds.
                ItemStack wand = mc.f_91074_.m_21205_().m_41720_() instanceof WandOfTheForestItem
                        ? mc.f_91074_.m_21205_() : mc.f_91074_.m_21206_();
                gui.m_280203_(wand, cx + 40, cy + 8);
                gui.m_280168_().m_85849_();
            }
        });
    }

    /**
     * The label is the block's name, a middle dot, then the kind's translated name; max is raised
     * to at least 1, as in poolHud.
     */
    private static void simple(GuiGraphics gui, BlockEntity be, ManaKind kind, int amount, int max) {
        String label = be.m_58900_().m_60734_().m_49954_().getString() + " \u00b7 "
                + Component.m_237115_(kind.translationKey()).getString();
        BotaniaAPIClient.instance().drawSimpleManaHUD(gui, kind.color(), amount, Math.max(1, max), label);
    }

    private static float smooth(float a, float b, float t) {
        return Mth.m_14179_(t, a, b);
    }

    /**
     * Not instantiable; every handler is static.
     */
    private ClientEvents() {}
}
