/*
 * Drives scripted client debug runs. A scene string read from a system property picks scene
 * builders, and each builder appends timed steps to one shared list. A client tick handler then
 * runs every step whose cumulative tick has come due. Steps split their work between the client
 * thread (camera, view angles, screens, screenshots) and the integrated server thread, which they
 * reach through a helper that queues work for the local player's server-side copy. Screen,
 * player-render and screen-render hooks read static fields that the steps set, to draw a forced
 * tooltip or turn the local player's model. The title-screen hook must fire first to open or
 * create the test world, and the tick handler waits until a player, a level and a server exist
 * before it builds the list.
 */
package com.solnevo.client.debug;

import com.mojang.math.Axis;
import com.solnevo.SolneVo;
import com.solnevo.boss.reward.BossRewards;
import com.solnevo.boss.ritual.BossRitual;
import com.solnevo.client.ClientFx;
import com.solnevo.client.renderer.WeaponPose;
import com.solnevo.client.vfx.EventHorizon;
import com.solnevo.corruption.CorruptedMobHandler;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.entity.boss.DarkPixieEntity;
import com.solnevo.entity.boss.RagnarokCrystalEntity;
import com.solnevo.entity.boss.VeilHazardEntity;
import com.solnevo.entity.boss.VoidVesselEntity;
import com.solnevo.item.bauble.TesseractHandler;
import com.solnevo.item.bauble.TesseractItem;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.item.weapon.WeaponUpgrades;
import com.solnevo.mana.CorruptedManaPoolBlockEntity;
import com.solnevo.mana.CorruptedSpreaderBlockEntity;
import com.solnevo.mana.EnergyReadout;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;
import com.solnevo.network.VfxPacket;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModCreativeTabs;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModItems;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;

import vazkii.botania.api.mana.ManaReceiver;
import vazkii.botania.common.item.BotaniaItems;
import vazkii.botania.xplat.XplatAbstractions;
import vazkii.patchouli.api.PatchouliAPI;
import vazkii.patchouli.client.book.BookCategory;
import vazkii.patchouli.client.book.gui.GuiBookCategory;
import vazkii.patchouli.common.book.Book;
import vazkii.patchouli.common.book.BookRegistry;

/**
 * Scripted scenes for the client debug runs ({@code -Dvoc.autotest=<scene>}).
 * Each step runs on a client tick; screenshots land in the game directory.
 * Without the property every hook does nothing.
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class AutoTest {

    /**
     * Read once at class load. When it is null, every event handler returns at its first check and
     * no world is opened. Scene names are matched by substring, so one value can name several
     * scenes at once, for example "items,gear".
     */
    private static final String SCENE = System.getProperty("voc.autotest");
    /**
     * The same name is used to check for the save and to create it, so the first run creates the
     * world and later runs reopen it instead of making another.
     */
    private static final String WORLD = "voc_autotest";
    /**
     * Filled once by build. Each entry's tick is cumulative, so the list is in non-decreasing tick
     * order, and the tick loop's front-to-back scan depends on that order.
     */
    private static final List<Step> STEPS = new ArrayList<>();

    /**
     * Latches at the first title screen of the run, so returning to that screen later does not
     * open the world a second time.
     */
    private static boolean started;
    /**
     * Counts ready client ticks since the step list was built; -1 means the list is not built yet.
     * The first ready tick sets it to 0 and increments it in the same call, so the first scan
     * compares against 1.
     */
    private static int tick = -1;
    /**
     * Index of the first step that has not run yet. It only moves forward, so no step runs twice.
     */
    private static int next;
    /**
     * Scheduling cursor that step() advances. It holds the absolute tick of the most recently
     * added step, and build resets it to 0.
     */
    private static int at;

    /** Stack whose tooltip is drawn over the current screen; empty for none. */
    private static ItemStack tooltipStack = ItemStack.f_41583_;
    /** Set while a scene wants tooltips shown as with shift held. */
    public static boolean forceShift;
    /** Extra yaw applied to the local player's model, to photograph it from other sides. */
    public static float yawOffset;
    /** Whether the tooltip stack is also handed to the open Patchouli book. */
    private static boolean bookTooltip;

    private AutoTest() {}

    /**
     * True only when the scene property was present at class load; the value never changes during
     * the run.
     */
    public static boolean active() {
        return SCENE != null;
    }

    /** Opens the test world once the title screen is up, creating a flat one the first time. */
    @SubscribeEvent
    public static void onScreen(ScreenEvent.Init.Post event) {
        // Acts only on the first title-screen init of a debug run. Any other screen, or a later
        // title screen, leaves the game untouched.
        if (SCENE == null || started || !(event.getScreen() instanceof TitleScreen)) return;
        started = true;
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91066_.f_92126_ = false;
        // Reuses the save when the level source reports that it exists; otherwise the else branch
        // creates it with fixed settings.
        if (mc.m_91392_().m_78255_(WORLD)) {
            mc.m_231466_().m_233133_(event.getScreen(), WORLD);
        } else {
            // Starts from default game rules and turns three of them off before the world exists,
            // so the created level carries those values from its first tick.
            GameRules rules = new GameRules();
            rules.m_46170_(GameRules.f_46140_).m_46246_(false, null);
            rules.m_46170_(GameRules.f_46134_).m_46246_(false, null);
            rules.m_46170_(GameRules.f_46150_).m_46246_(false, null);
            // Creative mode, not hardcore, normal difficulty, with commands allowed. Commands must
            // be allowed because most steps make their changes through server commands.
            LevelSettings settings = new LevelSettings(WORLD, GameType.CREATIVE, false,
                    Difficulty.NORMAL, true, rules, WorldDataConfiguration.f_244649_);
            // The fixed seed 4242, with no structures and no bonus chest, gives every run the same
            // terrain, and the preset lookup selects the flat world named in the class comment.
            // The scenes rely on a floor at y -61.
            mc.m_231466_().m_233157_(WORLD, settings,
                    new WorldOptions(4242L, false, false),
                    reg -> reg.m_175515_(Registries.f_256729_)
                            .m_246971_(WorldPresets.f_226438_).m_203334_().m_247748_());
        }
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // Returns early when no turn is requested, so ordinary frames render unchanged.
        if (SCENE == null || yawOffset == 0) return;
        // Only the local player's model is turned; other players render as usual.
        if (event.getEntity() != Minecraft.m_91087_().f_91074_) return;
        // Applies a rotation of yawOffset degrees to the pose stack before the model is drawn. For
        // example, 180 shows the model's back while the camera stays in front, which is how the
        // gear scenes take side and back shots without moving the camera.
        event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(yawOffset));
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        // Draws nothing unless a step has set a non-empty tooltip stack. Steps set it back to the
        // empty stack to stop drawing.
        if (SCENE == null || tooltipStack.m_41619_()) return;
        // In book mode the stack is also written into the open book screen, and the tooltip text
        // is drawn here in place of the plain item tooltip.
        if (bookTooltip) {
            // Patchouli's book screen keeps a private tooltipStack field;
            // reflection puts our stack there as well.
            try {
                // The class and field are looked up again on every frame. A missing class or field
                // throws, is logged by the catch below, and the tooltip is still drawn afterwards.
                Field f = Class.forName("vazkii.patchouli.client.book.gui.GuiBook")
                        .getDeclaredField("tooltipStack");
                f.setAccessible(true);
                // Only instances of the book screen class are written to, so a book tooltip left
                // on while another screen is open changes nothing on that screen.
                if (f.getDeclaringClass().isInstance(event.getScreen()))
                    f.set(event.getScreen(), tooltipStack);
            } catch (ReflectiveOperationException e) {
                SolneVo.LOGGER.warn("[autotest] book tooltip: {}", e.toString());
            }
            // Draws the stack's tooltip as a list of text lines from the screen helper, at the
            // same fixed 140, 40 position as the plain path, then returns so the plain tooltip is
            // not drawn over it.
            event.getGuiGraphics().m_280666_(Minecraft.m_91087_().f_91062_,
                    Screen.m_280152_(Minecraft.m_91087_(), tooltipStack), 140, 40);
            return;
        }
        // Draws the item tooltip at x 140, y 40 in screen coordinates. This runs after the screen
        // has rendered, so the tooltip sits on top of it.
        event.getGuiGraphics().m_280153_(Minecraft.m_91087_().f_91062_, tooltipStack, 140, 40);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Does its work once per tick, in the end phase, and only during a debug run.
        if (SCENE == null || event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Waits until the local player, the level and the integrated server all exist. Until then
        // neither the step list nor the counter moves, so every scene's timing is measured from
        // world join.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91092_() == null) return;
        // Builds the list exactly once, on the first tick that passes the checks above, and logs
        // how many steps it holds.
        if (tick < 0) {
            tick = 0;
            build(SCENE);
            SolneVo.LOGGER.info("[autotest] scenes '{}' : {} steps", SCENE, STEPS.size());
        }
        // The counter is incremented before the scan, so a step scheduled at tick 40 runs on the
        // 40th ready tick.
        tick++;
        // Runs every due step in order. Several steps that share a tick all run in this same pass,
        // in the order they were added. Example: setup at 40 and a scene's first step at 50 run on
        // ticks 40 and 50.
        while (next < STEPS.size() && STEPS.get(next).at() <= tick) {
            try {
                // A step's own code runs here on the client thread; any server work inside it is
                // only queued.
                STEPS.get(next).action().run();
            } catch (RuntimeException e) {
                // A failing step is logged and skipped, and the index still advances, so later
                // steps keep their schedule. Only runtime exceptions are caught; errors propagate
                // out of the handler.
                SolneVo.LOGGER.error("[autotest] step failed", e);
            }
            next++;
        }
    }

    private static void build(String scene) {
        // Resets the cursor, so the first step's tick equals its own delay.
        at = 0;
        Minecraft mc = Minecraft.m_91087_();
        // Common setup always comes first, 40 ticks after build and before any scene's steps.
        step(40, AutoTest::setup);

        // Each match appends that scene's steps after everything already added, so scenes run one
        // after another in this fixed order, whatever order the property names them in. For
        // example, "gear,items" runs items and then gear. Because matching is by substring, any
        // value containing "all" adds the seven scenes that accept it, and "lexall" contains
        // "all".
        if (scene.contains("blocks") || scene.contains("all")) blocksScene(mc);
        if (scene.contains("network") || scene.contains("all")) networkScene(mc);
        if (scene.contains("items") || scene.contains("all")) itemsScene(mc);
        if (scene.contains("gear") || scene.contains("all")) gearScene(mc);
        if (scene.contains("altar") || scene.contains("all")) altarScene(mc);
        if (scene.contains("boss") || scene.contains("all")) bossScene(mc);
        if (scene.contains("lexicon") || scene.contains("all")) lexiconScene(mc);
        // From here on, a scene runs only when it is named directly; "all" does not include these.
        if (scene.contains("spreaders")) spreadersScene(mc);
        if (scene.contains("vweapons")) veilWeaponsScene(mc);
        if (scene.contains("promo")) promoScene(mc);
        if (scene.contains("abilities")) abilitiesScene(mc);
        if (scene.contains("rift")) riftScene(mc);
        if (scene.contains("pylon")) pylonScene(mc);
        if (scene.contains("lexall")) lexiconAllScene(mc);
        if (scene.contains("poolfx")) poolEffectsScene(mc);
        if (scene.contains("coreorb")) coreOrbScene(mc);
        if (scene.contains("vessel")) vesselScene(mc);
        if (scene.contains("vialbar")) vialBarScene(mc);
        if (scene.contains("tesseract")) tesseractScene(mc);
        if (scene.contains("tessevo")) tesseractEvolutionScene(mc);
        if (scene.contains("weapontips")) weaponTooltipScene(mc);
        if (scene.contains("ctab")) creativeTabScene(mc);
        if (scene.contains("hearts")) heartsScene(mc);
        if (scene.contains("tesscmd")) tesseractCommandScene();
        if (scene.contains("veileye")) veilEyeScene(mc);
        if (scene.contains("reagents")) reagentsScene(mc);
        if (scene.contains("lily")) lilyScene(mc);
        if (scene.contains("booktip")) bookTooltipScene(mc);
        if (scene.contains("trophy")) trophyScene(mc);
        if (scene.contains("spreaderface")) spreaderFacingScene(mc);
        if (scene.contains("tiaracost")) tiaraCostScene(mc);
        if (scene.contains("armorwear")) armorWearScene(mc);
        if (scene.contains("armorgen")) armorGenScene(mc);
        if (scene.contains("horizon")) horizonScene(mc);
        if (scene.contains("sovereign")) sovereignScene(mc);
        if (scene.contains("singularity")) singularityScene(mc);

        // Closing step, 20 ticks after the last scene step. It logs completion and then calls
        // m_91395_ on the client.
        step(20, () -> {
            SolneVo.LOGGER.info("[autotest] done");
            mc.m_91395_();
        });
    }

    /** Every block of the mod side by side, plus a row of flowers and the rift. */
    private static void blocksScene(Minecraft mc) {
        // One step clears the area and builds the whole display in a single queued server task,
        // while the camera and view angles are set on the client in the same tick.
        step(10, () -> {
            clearArea();
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                // Row z holds the pools and machines at even x from -8 to 8. Row z + 3 holds the
                // rift at x 0 and the five flowers at x 2 to 10.
                int z = 6;
                set(l, 0, z, ModBlocks.CORRUPTED_MANA_POOL.get());
                set(l, 2, z, ModBlocks.UNLEASHED_MANA_POOL.get());
                set(l, 4, z, ModBlocks.CORRUPTED_MANA_SPREADER.get());
                set(l, 6, z, ModBlocks.GREATER_CORRUPTED_MANA_SPREADER.get());
                set(l, 8, z, ModBlocks.UNLEASHED_MANA_SPREADER.get());
                set(l, -2, z, ModBlocks.DARKANA_ALTAR.get());
                set(l, -4, z, ModBlocks.CONVERGENCE_CORE.get());
                set(l, -6, z, ModBlocks.VOID_VESSEL_TROPHY.get());
                set(l, -8, z, ModBlocks.DARK_TERRASTEEL_BLOCK.get());
                set(l, 0, z + 3, ModBlocks.VEIL_RIFT.get());
                // Replaces the floor block under the flower positions at x 2, 4 and 6 before the
                // flowers are placed one block above, at y -60.
                for (int x = 2; x <= 6; x += 2)
                    l.m_7731_(new BlockPos(x, -61, z + 3), Blocks.f_50440_.m_49966_(), 3);
                set(l, 2, z + 3, ModBlocks.WITHER_LOTUS.get());
                set(l, 4, z + 3, ModBlocks.BLOODY_ORCHID.get());
                set(l, 6, z + 3, ModBlocks.ENTROPY_BLOOM.get());
                // The same floor replacement for the two flowers at x 8 and 10.
                for (int x = 8; x <= 10; x += 2)
                    l.m_7731_(new BlockPos(x, -61, z + 3), Blocks.f_50440_.m_49966_(), 3);
                set(l, 8, z + 3, ModBlocks.UMBRAL_LILY.get());
                set(l, 10, z + 3, ModBlocks.VEIL_THISTLE.get());
                // Fills the pool only when the placed block produced the expected block entity;
                // otherwise the pool stays empty and nothing is logged.
                if (l.m_7702_(new BlockPos(0, -60, z)) instanceof CorruptedManaPoolBlockEntity pool)
                    pool.receiveDarkana(150_000);
                // The unleashed pool is checked against the same block-entity type and gets ten
                // times the first pool's Darkana: 1,500,000 against 150,000.
                if (l.m_7702_(new BlockPos(2, -60, z)) instanceof CorruptedManaPoolBlockEntity pool)
                    pool.receiveDarkana(1_500_000);
                // Loads three reagents into the core, so it is shown holding contents.
                if (l.m_7702_(new BlockPos(-4, -60, z)) instanceof ConvergenceCoreBlockEntity core) {
                    core.insert(new ItemStack(ModItems.CORRUPTION_DUST.get()));
                    core.insert(new ItemStack(ModItems.DARKANA_CRYSTAL.get()));
                    core.insert(new ItemStack(ModItems.FALLEN_GUARDIAN_ESSENCE.get()));
                }
                // Puts the Veilcleaver into slot 7 of the altar's inventory, the same slot the
                // altar scene uses for the item to refine.
                if (l.m_7702_(new BlockPos(-2, -60, z)) instanceof DarkanaAltarBlockEntity altar)
                    altar.inventory().setStackInSlot(7, new ItemStack(ModItems.VEILCLEAVER.get()));
                sp.m_6021_(0.5, -60, -1.5);
            });
            // First person with the GUI hidden for the overview. Yaw 0 faces +z, toward both rows.
            camera(CameraType.FIRST_PERSON, true);
            look(0, 25);
        });
        step(60, () -> shot("blocks_overview"));
        // Every later viewpoint change sits in its own step, two ticks after the previous shot,
        // and its own shot follows 30 to 40 ticks later.
        step(2, () -> {
            server(sp -> sp.m_6021_(3.5, -59.5, 3.5));
            look(0, 30);
        });
        step(30, () -> shot("blocks_spreaders_close"));
        step(2, () -> {
            server(sp -> sp.m_6021_(-4.5, -59.5, 3.5));
            look(0, 30);
        });
        step(30, () -> shot("blocks_machines_close"));
        step(2, () -> {
            server(sp -> sp.m_6021_(5.5, -59.8, 6.2));
            look(0, 35);
        });
        step(40, () -> shot("blocks_flowers_rift"));
        step(2, () -> {
            server(sp -> sp.m_6021_(1, -59, 5));
            // A pitch of 66 looks steeply down on the two pools at x 0 and 2 from just south of
            // them.
            look(0, 66);
        });
        step(30, () -> shot("blocks_pools_top"));
    }

    /** Two filled pools with spreaders on top, each bound to a distant pool; then what arrived. */
    private static void networkScene(Minecraft mc) {
        // The spreaders are set one block up, with dy 1, on top of the pools they draw from, so
        // they stand at y -59. The targets are separate pools farther off.
        step(10, () -> {
            clearArea();
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                set(l, 0, 6, ModBlocks.CORRUPTED_MANA_POOL.get());
                set(l, 0, 6, ModBlocks.CORRUPTED_MANA_SPREADER.get(), 1);
                set(l, 8, 10, ModBlocks.CORRUPTED_MANA_POOL.get());
                set(l, 4, 6, ModBlocks.UNLEASHED_MANA_POOL.get());
                set(l, 4, 6, ModBlocks.UNLEASHED_MANA_SPREADER.get(), 1);
                set(l, -6, 12, ModBlocks.UNLEASHED_MANA_POOL.get());
                // Source fills: 200,000 Darkana in the corrupted pool and 2,000,000 in the
                // unleashed one, which is checked against the same block-entity type.
                if (l.m_7702_(new BlockPos(0, -60, 6)) instanceof CorruptedManaPoolBlockEntity p)
                    p.receiveDarkana(200_000);
                if (l.m_7702_(new BlockPos(4, -60, 6)) instanceof CorruptedManaPoolBlockEntity p)
                    p.receiveDarkana(2_000_000);
                // Point each spreader at its target pool.
                bind(l, sp, new BlockPos(0, -59, 6), new BlockPos(8, -60, 10));
                // The second spreader is bound to the unleashed pool at -6, 12, on the other side
                // of the area from its source.
                bind(l, sp, new BlockPos(4, -59, 6), new BlockPos(-6, -60, 12));
                sp.m_6021_(1.5, -59, -2.5);
            });
            camera(CameraType.FIRST_PERSON, true);
            look(10, 20);
        });
        // Two burst shots seven ticks apart, 40 and 47 ticks after the build step, then a third 60
        // ticks later once the targets have had time to fill.
        step(40, () -> shot("network_bursts_a"));
        step(7, () -> shot("network_bursts_b"));
        step(60, () -> shot("network_filled"));
        step(2, () -> {
            // Logs what each target pool received, read 109 ticks after binding (40 + 7 + 60 + 2).
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                if (l.m_7702_(new BlockPos(8, -60, 10)) instanceof CorruptedManaPoolBlockEntity p)
                    SolneVo.LOGGER.info("[autotest] corrupted target pool: {}", p.getCurrentDarkana());
                if (l.m_7702_(new BlockPos(-6, -60, 12)) instanceof CorruptedManaPoolBlockEntity p)
                    SolneVo.LOGGER.info("[autotest] unleashed target pool: {}", p.getCurrentDarkana());
                for (BlockPos spreaderPos : new BlockPos[]{new BlockPos(0, -59, 6), new BlockPos(4, -59, 6)}) {
                    // Logs each spreader's state, or the block state found at that position when
                    // it holds no corrupted spreader.
                    if (l.m_7702_(spreaderPos) instanceof CorruptedSpreaderBlockEntity s)
                        SolneVo.LOGGER.info("[autotest] spreader {} amount={} kind={} target={} heat={}",
                                spreaderPos, s.amount(), s.kind(), s.target(), s.heat());
                    else
                        SolneVo.LOGGER.info("[autotest] no spreader at {}: {}", spreaderPos, l.m_8055_(spreaderPos));
                }
            });
        });
    }

    /** Fills the inventory with the mod's items, then photographs it and a set of tooltips. */
    private static void itemsScene(Minecraft mc) {
        step(10, () -> {
            server(sp -> {
                // Starts from an empty inventory, so only the mod's items are shown.
                sp.m_150109_().m_6211_();
                int slot = 0;
                // Walks the whole item registry in registry order and keeps only entries in the
                // mod's namespace.
                for (Item item : BuiltInRegistries.f_257033_) {
                    ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
                    // Only items whose namespace is solnevo are placed, in registry
                    // order. Past 36 the rest are skipped without a message.
                    if (!id.m_135827_().equals("solnevo")) continue;
                    // 36 covers main inventory slots 0 to 35. Once they are full, slot stays at 36
                    // and the remaining items are skipped.
                    if (slot < 36) sp.m_150109_().m_6836_(slot++, new ItemStack(item));
                }
            });
            // Survival mode for the inventory screen; the last step of this scene switches back to
            // creative.
            command("gamemode survival");
            camera(CameraType.FIRST_PERSON, false);
        });
        step(10, () -> {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            // Puts the pointer two pixels in from the window's top-left corner.
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
        });
        step(20, () -> shot("items_inventory"));
        for (Item item : new Item[]{ModItems.VEILCLEAVER.get(), ModItems.VEIL_PIERCER.get(),
                ModItems.OBSCURANCIA_CHESTPLATE.get(), ModItems.BROKEN_SEAL.get(),
                ModItems.UNLEASHED_MANA_SPREADER.get(), ModItems.DARKANA_VIAL.get(),
                ModItems.SOVEREIGN_CORE.get(), ModItems.ENTROPY_GLAIVE.get(),
                ModItems.DARK_TERRASTEEL_CHESTPLATE.get(), ModItems.DARK_TERRASTEEL_PICKAXE.get()}) {
            // For each of the ten items, sets the tooltip stack and takes a shot 8 ticks later,
            // named by the registry path, for example tooltip_veilcleaver.
            step(2, () -> tooltipStack = new ItemStack(item));
            step(8, () -> shot("tooltip_" + BuiltInRegistries.f_257033_.m_7981_(item).m_135815_()));
        }
        for (Item item : new Item[]{ModItems.VEILCLEAVER.get(), ModItems.OBSCURANCIA_CHESTPLATE.get(),
                ModItems.BROKEN_SEAL.get(), ModItems.VEIL_PIERCER.get()}) {
            // A shift-view pass over four of the same items. forceShift stays on for all four and
            // is cleared by the step after the loop.
            step(2, () -> {
                AutoTest.forceShift = true;
                tooltipStack = new ItemStack(item);
            });
            step(8, () -> shot("tooltip_shift_" + BuiltInRegistries.f_257033_.m_7981_(item).m_135815_()));
        }
        step(1, () -> AutoTest.forceShift = false);
        // Clears the tooltip, closes the screen and restores creative mode, undoing this scene's
        // changes before the next scene begins.
        step(2, () -> {
            tooltipStack = ItemStack.f_41583_;
            mc.m_91152_(null);
            command("gamemode creative");
        });
    }

    /** Both armour sets from three sides, then each weapon in first and third person. */
    private static void gearScene(Minecraft mc) {
        // One prefix per armour set; stack() builds each piece from the prefix plus _helmet,
        // _chestplate, _leggings or _boots.
        String[][] sets = {{"dark_terrasteel"}, {"obscurancia"}};
        // For each set: equip it, take a front shot, take side and back shots with yawOffset 90
        // and 180, then set it back to 0.
        for (String[] set : sets) {
            step(10, () -> {
                clearArea();
                command("gamemode survival");
                server(sp -> {
                    sp.m_150110_().f_35934_ = true;
                    sp.m_150109_().m_6211_();
                    String s = set[0];
                    sp.m_8061_(EquipmentSlot.HEAD, stack(s + "_helmet"));
                    sp.m_8061_(EquipmentSlot.CHEST, stack(s + "_chestplate"));
                    sp.m_8061_(EquipmentSlot.LEGS, stack(s + "_leggings"));
                    sp.m_8061_(EquipmentSlot.FEET, stack(s + "_boots"));
                    sp.m_150109_().m_6836_(0, new ItemStack(ModItems.VEILCLEAVER.get()));
                    // Selects hotbar index 0 on the server copy. The same field is written on the
                    // client player a few lines down, so both copies hold the same index.
                    sp.m_150109_().f_35977_ = 0;
                    sp.m_6021_(0.5, -60, 0.5);
                });
                mc.f_91074_.m_150109_().f_35977_ = 0;
                look(0, 0);
                camera(CameraType.THIRD_PERSON_FRONT, true);
            });
            // Log what the server has equipped.
            step(10, () -> server(sp ->
                SolneVo.LOGGER.info("[autotest] equipped head={} chest={}",
                        sp.m_6844_(EquipmentSlot.HEAD), sp.m_6844_(EquipmentSlot.CHEST))));
            // The front shot comes 20 ticks after the log step, 30 ticks after equipping.
            step(20, () -> shot("gear_" + set[0] + "_front"));
            step(2, () -> { AutoTest.yawOffset = 90; });
            // Each turn is set two ticks before its shot and left six ticks to render.
            step(6, () -> shot("gear_" + set[0] + "_side"));
            step(2, () -> { AutoTest.yawOffset = 180; });
            step(6, () -> shot("gear_" + set[0] + "_back"));
            step(2, () -> { AutoTest.yawOffset = 0; });
            // Only the second set gets the flying and HUD shots.
            if (set[0].equals("obscurancia")) {
                // Fly, and photograph the set from the front and the back.
                step(4, () -> {
                    server(sp -> {
                        // Two ability flags are set on both the server and client copies; the
                        // later step clears only the second of them on each side.
                        sp.m_150110_().f_35936_ = true;
                        sp.m_150110_().f_35935_ = true;
                        sp.m_6885_();
                        sp.m_6021_(0.5, -58.5, 0.5);
                    });
                    mc.f_91074_.m_150110_().f_35936_ = true;
                    mc.f_91074_.m_150110_().f_35935_ = true;
                });
                step(16, () -> shot("gear_obscurancia_fly_front"));
                step(2, () -> { AutoTest.yawOffset = 180; });
                step(6, () -> shot("gear_obscurancia_fly_back"));
                // A creative tablet in the hotbar and a flight tiara worn, then the HUD.
                step(2, () -> {
                    AutoTest.yawOffset = 0;
                    server(sp -> {
                        // Looks up Botania's mana tablet by id and tags it creative before placing
                        // it in hotbar slot 8.
                        ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                                new ResourceLocation("botania", "mana_tablet")));
                        tablet.m_41784_().m_128379_("creative", true);
                        sp.m_150109_().m_6836_(8, tablet);
                        ItemStack tiara = new ItemStack(BotaniaItems.flightTiara);
                        tiara.m_41784_().m_128405_("timeLeft", 800);
                        // Runs only when the player has a Curios inventory. Without one, the tiara
                        // is not worn and the HUD shot is taken without it.
                        CuriosApi.getCuriosInventory(sp)
                                .ifPresent(h -> h.setEquippedCurio("head", 0, tiara));
                    });
                    camera(CameraType.FIRST_PERSON, false);
                });
                step(12, () -> shot("gear_obscurancia_hud"));
                step(2, () -> {
                    camera(CameraType.THIRD_PERSON_FRONT, true);
                    mc.f_91074_.m_150110_().f_35935_ = false;
                    server(sp -> {
                        sp.m_150110_().f_35935_ = false;
                        sp.m_6885_();
                    });
                });
            }
        }
        // Each weapon in hand, first person and then third person.
        String[] weapons = {"veilcleaver", "entropy_glaive", "veil_piercer", "dark_terrablade", "dark_terrasteel_pickaxe"};
        // Each weapon goes into hotbar slot i and is selected: veilcleaver in slot 0 through
        // dark_terrasteel_pickaxe in slot 4. slot and w are copied per iteration because the
        // lambdas run later and may only capture effectively final locals.
        for (int i = 0; i < weapons.length; i++) {
            int slot = i;
            String w = weapons[i];
            step(4, () -> {
                server(sp -> {
                    sp.m_150109_().m_6836_(slot, stack(w));
                    sp.m_150109_().f_35977_ = slot;
                });
                mc.f_91074_.m_150109_().f_35977_ = slot;
                camera(CameraType.FIRST_PERSON, false);
            });
            // 40 ticks in first person before the shot, then third person with the model turned 70
            // degrees for the second shot.
            step(40, () -> shot("weapon_" + w + "_fp"));
            step(2, () -> camera(CameraType.THIRD_PERSON_FRONT, true));
            step(2, () -> AutoTest.yawOffset = 70);
            step(8, () -> shot("weapon_" + w + "_tp"));
            step(2, () -> AutoTest.yawOffset = 0);
        }
    }

    /** The altar with an item to refine, its menu and its upgrade buttons. */
    private static void altarScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                set(l, 0, 3, ModBlocks.DARKANA_ALTAR.get());
                set(l, 1, 3, ModBlocks.CORRUPTED_MANA_POOL.get());
                // A Botania creative pool beside it.
                l.m_7731_(new BlockPos(-1, -60, 3), BuiltInRegistries.f_256975_
                        .m_7745_(new ResourceLocation("botania", "creative_pool")).m_49966_(), 3);
                // 200,000 Darkana in the corrupted pool beside the altar.
                if (l.m_7702_(new BlockPos(1, -60, 3)) instanceof CorruptedManaPoolBlockEntity pool)
                    pool.receiveDarkana(200_000);
                // Slot 7 gets the item to refine and slot 8 gets four Darkana crystals.
                if (l.m_7702_(new BlockPos(0, -60, 3)) instanceof DarkanaAltarBlockEntity altar) {
                    altar.inventory().setStackInSlot(7, new ItemStack(ModItems.ENTROPY_GLAIVE.get()));
                    altar.inventory().setStackInSlot(8, new ItemStack(ModItems.DARKANA_CRYSTAL.get(), 4));
                }
                sp.m_6021_(0.5, -60, 0.5);
            });
            look(0, 30);
            camera(CameraType.FIRST_PERSON, false);
        });
        // Uses the altar's block state as the server player, hitting the block centre on its north
        // face, which opens the menu that the next shots show.
        step(10, () -> server(sp -> {
            BlockPos pos = new BlockPos(0, -60, 3);
            sp.m_284548_().m_8055_(pos).m_60664_(sp.m_284548_(), sp, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(pos), Direction.NORTH, pos, false));
        }));
        step(30, () -> shot("altar_refining"));
        // Press the open menu's buttons 1 and then 2.
        step(2, () -> mc.f_91072_.m_105208_(mc.f_91074_.f_36096_.f_38840_, 1));
        step(20, () -> shot("altar_upgrade"));
        step(2, () -> mc.f_91072_.m_105208_(mc.f_91074_.f_36096_.f_38840_, 2));
        step(20, () -> shot("altar_upgrade_done"));
        step(2, () -> { mc.m_91152_(null); });
        step(20, () -> shot("altar_world"));
    }

    /** Summons, then the fight, for each boss. */
    private static void bossScene(Minecraft mc) {
        // One round per boss constant, in declaration order. Each round clears the area, protects
        // the player, summons, photographs, and removes the boss before the next round.
        for (BossRitual.Boss boss : BossRitual.Boss.values()) {
            String name = boss.name().toLowerCase();
            step(10, () -> {
                clearArea();
                command("gamemode survival");
                // Resistance and regeneration to outlast the fight.
                command("effect give @p minecraft:resistance 999 4 true");
                command("effect give @p minecraft:regeneration 999 4 true");
                server(sp -> {
                    // The arena gets the mod's pylons only for the Void Vessel; every other boss
                    // gets Botania's.
                    buildArena(sp.m_284548_(), boss == BossRitual.Boss.VOID_VESSEL);
                    sp.m_6021_(0.5, -60, -8.5);
                    sp.m_150110_().f_35934_ = true;
                    sp.m_6885_();
                    // Grant the Corrupted Gaia advancement before summoning the Void Vessel.
                    if (boss == BossRitual.Boss.VOID_VESSEL)
                        BossRewards.award(sp, SolneVo.id("main/corrupted_gaia"));
                    // The catalyst is a Dark Terrasteel ingot for Corrupted Gaia and the reforged
                    // seal for every other boss.
                    ItemStack catalyst = new ItemStack(boss == BossRitual.Boss.CORRUPTED_GAIA
                            ? ModItems.DARK_TERRASTEEL_INGOT.get() : ModItems.REFORGED_SEAL.get());
                    // Summons at 0, -60, 0, the centre block that buildArena places.
                    BossRitual.trySummon(sp, catalyst, sp.m_284548_(), new BlockPos(0, -60, 0), boss);
                });
                look(0, 8);
                camera(CameraType.FIRST_PERSON, false);
            });
            // Shots at 60, 220 and 260 ticks after the summon step.
            step(60, () -> shot("boss_" + name + "_awakening"));
            step(160, () -> shot("boss_" + name + "_fight_a"));
            step(40, () -> shot("boss_" + name + "_fight_b"));
            // Down to 45% health.
            step(2, () -> server(sp -> {
                // Every veil boss within 40 blocks of the player's box is set to 45% of its
                // maximum health; a boss with 1000 maximum drops to 450.
                for (AbstractVeilBoss b : sp.m_284548_().m_45976_(
                        AbstractVeilBoss.class, sp.m_20191_().m_82400_(40)))
                    b.m_21153_(b.m_21233_() * 0.45F);
            }));
            step(80, () -> shot("boss_" + name + "_half"));
            // The Void Vessel's Ragnarok crystals, then breaking them.
            if (boss == BossRitual.Boss.VOID_VESSEL) {
                // Lowers the boss further, to 30% of maximum, and moves the viewpoint to 4.5, -60,
                // -14.5 for the crystal shots.
                step(2, () -> server(sp -> {
                    for (AbstractVeilBoss b : sp.m_284548_().m_45976_(
                            AbstractVeilBoss.class, sp.m_20191_().m_82400_(40)))
                        b.m_21153_(b.m_21233_() * 0.30F);
                    sp.m_6021_(4.5, -60, -14.5);
                }));
                step(60, () -> shot("boss_" + name + "_ragnarok"));
                step(2, () -> server(sp -> {
                    // Each crystal within 40 blocks gets at most 40 rounds of 30 damage from the
                    // player, ticked six times per round. The loop ends early once the crystal's
                    // m_6084_ check fails, so a crystal takes at most 1200 damage.
                    for (RagnarokCrystalEntity c : sp.m_284548_().m_45976_(
                            RagnarokCrystalEntity.class, sp.m_20191_().m_82400_(40))) {
                        for (int i = 0; i < 40 && c.m_6084_(); i++) {
                            c.m_6469_(sp.m_269291_().m_269075_(sp), 30);
                            c.m_8119_();
                            c.m_8119_();
                            c.m_8119_();
                            c.m_8119_();
                            c.m_8119_();
                            c.m_8119_();
                        }
                    }
                }));
                step(10, () -> shot("boss_" + name + "_ragnarok_broken"));
            }
            // Third person, from behind.
            step(2, () -> camera(CameraType.THIRD_PERSON_BACK, false));
            step(40, () -> shot("boss_" + name + "_tp"));
            // Removes every veil boss in range before the creative switch and the next round.
            step(2, () -> server(sp -> {
                for (AbstractVeilBoss b : sp.m_284548_().m_45976_(
                        AbstractVeilBoss.class, sp.m_20191_().m_82400_(40)))
                    b.m_146870_();
            }));
            step(2, () -> command("gamemode creative"));
        }
    }

    /** The Void Vessel: its effects one by one, the summon and fight, pixies and Ragnarok. */
    private static void vesselScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("gamemode survival");
            command("effect give @p minecraft:resistance 999 4 true");
            command("effect give @p minecraft:regeneration 999 4 true");
            server(sp -> {
                buildArena(sp.m_284548_(), true);
                sp.m_6021_(0.5, -60, -13.5);
                sp.m_150110_().f_35934_ = true;
                sp.m_6885_();
            });
            look(0, 20);
            camera(CameraType.FIRST_PERSON, false);
        });
        // Each effect sent by hand and photographed.
        String[] names = {"crown", "slam", "beam", "fog"};
        // Each event pairs with the name at the same index; its position is a few blocks in front
        // of the arena centre, along with a size, a colour and one more argument.
        var events = new VfxPacket.Event[]{
                VfxPacket.Event.of(VfxPacket.Type.CROWN_BURST, new Vec3(0.5, -58.4, -5), 14, 0xC04BFF, 0),
                VfxPacket.Event.of(VfxPacket.Type.VESSEL_IMPACT, new Vec3(0.5, -60, -4), 5.5F, 0x7CFF7A, 0),
                VfxPacket.Event.of(VfxPacket.Type.VESSEL_BEAM, new Vec3(-9, -60, -4), 19, 0x5B2BFF, -90),
                VfxPacket.Event.of(VfxPacket.Type.VESSEL_FOG, new Vec3(0.5, -60, -3), 5.5F, 0x2A0A44, 80)};
        // The wait after each event before its shot: 25 ticks for the fog and 4 or 5 for the
        // others.
        int[] delays = {4, 5, 4, 25};
        for (int i = 0; i < names.length; i++) {
            var e = events[i];
            String n = names[i];
            // Sends each event to the level at its own position, 30 ticks after the previous step.
            step(30, () -> server(sp -> VfxPacket.send(sp.m_284548_(), e.pos(), e)));
            step(delays[i], () -> shot("vessel_fx_" + n));
        }
        // Then the real summon.
        step(80, () -> server(sp -> {
            look(0, -12);
            BossRewards.award(sp, SolneVo.id("main/corrupted_gaia"));
            BossRitual.trySummon(sp, new ItemStack(ModItems.REFORGED_SEAL.get()),
                    sp.m_284548_(), new BlockPos(0, -60, 0), BossRitual.Boss.VOID_VESSEL);
        }));
        // Gaps between the intro shots. Added up, the shots fall 36, 100, 160, 190, 202 and 216
        // ticks after the summon.
        int[] intro = {36, 64, 60, 30, 12, 14};
        for (int i = 0; i < intro.length; i++) {
            int k = i;
            // Shot names run from vessel_intro_0 to vessel_intro_5; k copies the index for the
            // lambda.
            step(intro[i], () -> shot("vessel_intro_" + k));
        }
        step(120, () -> shot("vessel_fight"));
        // Three AI-less dark pixies in front of the player.
        step(2, () -> server(sp -> {
            // Three pixies at x offsets -1, 0 and +1 from the player, 1.2 blocks up and 3 blocks
            // ahead along +z, with AI off.
            for (int i = 0; i < 3; i++) {
                DarkPixieEntity px = new DarkPixieEntity(ModEntities.DARK_PIXIE.get(), sp.m_284548_());
                px.m_6034_(sp.m_20185_() + i - 1, sp.m_20186_() + 1.2, sp.m_20189_() + 3);
                px.m_21557_(true);
                sp.m_284548_().m_7967_(px);
            }
        }));
        step(2, () -> camera(CameraType.FIRST_PERSON, false));
        step(2, () -> look(0, 5));
        step(10, () -> shot("vessel_pixies"));
        step(2, () -> look(0, 20));
        // From behind.
        step(2, () -> camera(CameraType.THIRD_PERSON_BACK, false));
        step(100, () -> shot("vessel_gaia_a"));
        step(45, () -> shot("vessel_gaia_b"));
        step(45, () -> shot("vessel_gaia_c"));
        // Down to 30% health for Ragnarok.
        step(2, () -> camera(CameraType.FIRST_PERSON, false));
        // 30% of maximum health, as in the boss scene's Ragnarok step, with the viewpoint moved to
        // the same spot.
        step(2, () -> server(sp -> {
            for (AbstractVeilBoss b : sp.m_284548_().m_45976_(
                    AbstractVeilBoss.class, sp.m_20191_().m_82400_(40)))
                b.m_21153_(b.m_21233_() * 0.30F);
            sp.m_6021_(4.5, -60, -14.5);
        }));
        step(25, () -> shot("vessel_ragnarok_a"));
        // The second Ragnarok shot comes 220 ticks after the first.
        step(220, () -> shot("vessel_ragnarok_b"));
        step(2, () -> server(sp -> {
            for (AbstractVeilBoss b : sp.m_284548_().m_45976_(
                    AbstractVeilBoss.class, sp.m_20191_().m_82400_(40))) b.m_146870_();
        }));
        step(2, () -> command("gamemode creative"));
    }

    /** The held-item bars of a Darkana vial and of a creative mana tablet. */
    private static void vialBarScene(Minecraft mc) {
        step(10, () -> {
            server(sp -> {
                sp.m_143403_(GameType.SURVIVAL);
                sp.m_150109_().m_6211_();
                ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
                ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, 32_000);
                sp.m_150109_().m_6836_(0, vial);
                // Creative tablet.
                ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "mana_tablet")));
                tablet.m_41784_().m_128379_("creative", true);
                sp.m_150109_().m_6836_(1, tablet);
                sp.m_150109_().f_35977_ = 0;
            });
            camera(CameraType.FIRST_PERSON, false);
        });
        // The client's selected index is written in its own step; the guard skips it when the
        // player is gone.
        step(2, () -> { if (mc.f_91074_ != null) mc.f_91074_.m_150109_().f_35977_ = 0; });
        step(30, () -> shot("vialbar_vial"));
        step(2, () -> { if (mc.f_91074_ != null) mc.f_91074_.m_150109_().f_35977_ = 1; });
        step(30, () -> shot("vialbar_tablet"));
    }

    /** How a carried or worn Tesseract changes Darkana and mana costs, then the Tesseract in hand. */
    private static void tesseractScene(Minecraft mc) {
        // Hotbar layout that every phase below reads: slot 0 Terra Blade, slot 1 a vial with
        // 10,000 Darkana, slot 2 a tablet with 100,000 mana, slot 3 the Tesseract.
        step(10, () -> server(sp -> {
            sp.m_143403_(GameType.SURVIVAL);
            sp.m_150109_().m_6211_();
            // A Terra Blade, a Darkana vial and a charged tablet.
            sp.m_150109_().m_6836_(0, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                    new ResourceLocation("botania", "terra_sword"))));
            ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
            ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, 10_000);
            sp.m_150109_().m_6836_(1, vial);
            ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                    new ResourceLocation("botania", "mana_tablet")));
            XplatAbstractions.INSTANCE.findManaItem(tablet).addMana(100_000);
            sp.m_150109_().m_6836_(2, tablet);
            // Empty the first charm slot; the Tesseract starts in the inventory.
            CuriosApi.getCuriosInventory(sp).ifPresent(h ->
                    h.getStacksHandler("charm").ifPresent(st ->
                            st.getStacks().setStackInSlot(0, ItemStack.f_41583_)));
            ItemStack tesseract = new ItemStack(ModItems.TESSERACT.get());
            sp.m_150109_().m_6836_(3, tesseract);
            sp.m_150109_().f_35977_ = 0;
            // Log the curio slots the Tesseract fits.
            SolneVo.LOGGER.info("[autotest] tesseract curio slots: {}",
                    CuriosApi.getItemStackSlots(tesseract, sp).keySet());
        }));
        // Carried, worn, and worn with the vial drained.
        String[] phases = {"carried only", "worn as charm", "worn, vial empty"};
        // Phases run 10 ticks apart, in order, and each builds on the last: phase 1 moves the
        // Tesseract into the charm slot, and it stays there for phase 2.
        for (int i = 0; i < phases.length; i++) {
            int k = i;
            step(10, () -> server(sp -> {
                // Phase 1 empties slot 3 before wearing the stack, so the Tesseract is worn and no
                // longer carried.
                if (k == 1) {
                    ItemStack t = sp.m_150109_().m_8020_(3);
                    sp.m_150109_().m_6836_(3, ItemStack.f_41583_);
                    CuriosApi.getCuriosInventory(sp).ifPresent(h ->
                            h.getStacksHandler("charm").ifPresent(st ->
                                    st.getStacks().setStackInSlot(0, t)));
                }
                // Phase 2 subtracts far more than the vial holds, to drain it before the
                // measurement.
                if (k == 2) {
                    ItemStack v = sp.m_150109_().m_8020_(1);
                    ((DarkanaVialItem) v.m_41720_()).addDarkana(v, -1_000_000);
                }
                ItemStack blade = sp.m_150109_().m_8020_(0);
                ItemStack v = sp.m_150109_().m_8020_(1);
                ItemStack tablet = sp.m_150109_().m_8020_(2);
                int d0 = ((DarkanaVialItem) v.m_41720_()).getDarkana(v);
                int m0 = XplatAbstractions.INSTANCE.findManaItem(tablet).getMana();
                // Damages the blade by 1. The Darkana and mana readings taken before and after
                // show what paid for that damage.
                blade.m_41622_(1, sp, player -> {});
                int d1 = ((DarkanaVialItem) v.m_41720_()).getDarkana(v);
                int m1 = XplatAbstractions.INSTANCE.findManaItem(tablet).getMana();
                SolneVo.LOGGER.info("[autotest] tesseract {}: darkana {} -> {}, mana {} -> {}, "
                        + "blade damage {}, active {}", phases[k], d0, d1, m0, m1, blade.m_41773_(),
                        TesseractItem.isActive(sp));
                // Then a 20 Darkana payment, while the vial still holds some.
                if (k < 2) {
                    // Skipped in phase 2. A second before-and-after reading brackets the 20
                    // Darkana consume call, and the call's result is logged as paid.
                    int dd0 = ((DarkanaVialItem) v.m_41720_()).getDarkana(v);
                    int mm0 = XplatAbstractions.INSTANCE.findManaItem(tablet).getMana();
                    boolean ok = DarkanaVialItem.consume(sp, 20);
                    SolneVo.LOGGER.info("[autotest] tesseract {} darkana cost 20: paid {}, darkana {} -> {}, mana {} -> {}",
                            phases[k], ok, dd0, ((DarkanaVialItem) v.m_41720_()).getDarkana(v),
                            mm0, XplatAbstractions.INSTANCE.findManaItem(tablet).getMana());
                }
            }));
        }
        // Puts a second Tesseract in slot 4 and selects it on both sides for the in-hand shots.
        step(5, () -> {
            server(sp -> {
                sp.m_150109_().m_6836_(4, new ItemStack(ModItems.TESSERACT.get()));
                sp.m_150109_().f_35977_ = 4;
            });
            if (mc.f_91074_ != null) mc.f_91074_.m_150109_().f_35977_ = 4;
            camera(CameraType.FIRST_PERSON, false);
            look(0, 10);
        });
        // Two shots seven ticks apart.
        step(20, () -> shot("tesseract_hand_a"));
        step(7, () -> shot("tesseract_hand_b"));
    }

    /** The Tesseract's evolution: tooltips counting XP, and its effect per stage. */
    private static void tesseractEvolutionScene(Minecraft mc) {
        step(10, () -> server(sp -> {
            sp.m_143403_(GameType.SURVIVAL);
            sp.m_150109_().m_6211_();
            sp.m_150109_().m_6836_(0, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                    new ResourceLocation("botania", "terra_sword"))));
            ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
            ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, 10_000);
            sp.m_150109_().m_6836_(1, vial);
            ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                    new ResourceLocation("botania", "mana_tablet")));
            XplatAbstractions.INSTANCE.findManaItem(tablet).addMana(100_000);
            sp.m_150109_().m_6836_(2, tablet);
            sp.m_150109_().f_35977_ = 0;
            // Worn at stage 2, three XP short of evolving.
            ItemStack tesseract = new ItemStack(ModItems.TESSERACT.get());
            // Stage 2 with XP three below xpToEvolve(2); for a threshold of 500 that is 497.
            TesseractItem.setEvolution(tesseract, 2, TesseractItem.xpToEvolve(2) - 3);
            CuriosApi.getCuriosInventory(sp).ifPresent(h ->
                    h.getStacksHandler("charm").ifPresent(st ->
                            st.getStacks().setStackInSlot(0, tesseract)));
        }));
        // The worn Tesseract after five seconds.
        step(100, () -> server(sp -> {
            // Reads the worn copy after 100 ticks, to show whether it moved past stage 2 in the
            // meantime.
            ItemStack worn = wornTesseract(sp);
            SolneVo.LOGGER.info("[autotest] tessevo after 5 s: stage {}, xp {}, worn stage {}",
                    TesseractItem.stage(worn), TesseractItem.xp(worn), TesseractItem.wornStage(sp));
        }));
        // Costs and damage multipliers at stages 1, 3 and 5.
        for (int stage : new int[]{1, 3, 5}) {
            // For each stage, overwrites the worn stack's evolution with XP 0, then measures one
            // blade hit and one 20 Darkana payment.
            step(5, () -> server(sp -> {
                TesseractItem.setEvolution(wornTesseract(sp), stage, 0);
                ItemStack blade = sp.m_150109_().m_8020_(0);
                ItemStack v = sp.m_150109_().m_8020_(1);
                ItemStack tablet = sp.m_150109_().m_8020_(2);
                DarkanaVialItem vial = (DarkanaVialItem) v.m_41720_();
                var mana = XplatAbstractions.INSTANCE.findManaItem(tablet);
                // Darkana is read around the hit and mana around the payment, so each of the two
                // logged differences belongs to one action.
                int d0 = vial.getDarkana(v);
                blade.m_41622_(1, sp, player -> {});
                int d1 = vial.getDarkana(v);
                int m0 = mana.getMana();
                boolean ok = DarkanaVialItem.consume(sp, 20);
                int m1 = mana.getMana();
                SolneVo.LOGGER.info("[autotest] tessevo stage {}: blade hit cost {} Darkana; "
                        + "20 Darkana paid {} with {} mana; damage x{} / x{}",
                        stage, d0 - d1, ok, m0 - m1,
                        TesseractHandler.darkanaDamage(stage), TesseractHandler.manaDamage(stage));
            }));
        }
        // Tooltips: normal, with shift, and at the last stage.
        step(10, () -> {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
        });
        // Stage 2 at 60% of its threshold; see evolvedTesseract for how the XP is derived.
        step(5, () -> tooltipStack = evolvedTesseract(2, 0.6F));
        step(8, () -> shot("tessevo_tooltip_a"));
        // A second shot of the same tooltip, six ticks later.
        step(6, () -> shot("tessevo_tooltip_b"));
        step(2, () -> forceShift = true);
        step(8, () -> shot("tessevo_tooltip_shift"));
        step(2, () -> {
            forceShift = false;
            tooltipStack = evolvedTesseract(5, 0);
        });
        step(8, () -> shot("tessevo_tooltip_max"));
        step(2, () -> {
            tooltipStack = ItemStack.f_41583_;
            mc.m_91152_(null);
        });
    }

    /** Each Veil weapon's tooltip: plain, at upgrade level 5, and with shift. */
    private static void weaponTooltipScene(Minecraft mc) {
        step(10, () -> {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
        });
        // Per weapon: the plain tooltip, the tooltip at upgrade level 5, then the tooltip with
        // shift. forceShift is cleared at the start of the next weapon and before the Tesseract.
        for (Item item : new Item[]{ModItems.VEILCLEAVER.get(), ModItems.ENTROPY_GLAIVE.get(),
                ModItems.VEIL_PIERCER.get()}) {
            // The registry path used in shot names, for example weapontips_veil_piercer_max.
            String name = BuiltInRegistries.f_257033_.m_7981_(item).m_135815_();
            step(2, () -> { forceShift = false; tooltipStack = new ItemStack(item); });
            step(8, () -> shot("weapontips_" + name));
            step(2, () -> {
                ItemStack maxed = new ItemStack(item);
                WeaponUpgrades.setLevel(maxed, 5);
                tooltipStack = maxed;
            });
            step(8, () -> shot("weapontips_" + name + "_max"));
            step(2, () -> { forceShift = true; tooltipStack = new ItemStack(item); });
            step(8, () -> shot("weapontips_" + name + "_shift"));
        }
        // Then the Tesseract's.
        step(2, () -> { forceShift = false; tooltipStack = evolvedTesseract(2, 0.6F); });
        step(8, () -> shot("weapontips_tesseract"));
        step(2, () -> {
            tooltipStack = ItemStack.f_41583_;
            mc.m_91152_(null);
        });
    }

    /** The mod's creative tab. */
    private static void creativeTabScene(Minecraft mc) {
        step(10, () -> command("gamemode creative"));
        step(10, () -> {
            CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(
                    mc.f_91074_, mc.f_91074_.f_108617_.m_247016_(), true);
            mc.m_91152_(screen);
            // If the method cannot be found or called, the error is logged and the screen stays
            // open on whatever tab it started with.
            try {
                // selectTab is private; call it by reflection.
                Method m = CreativeModeInventoryScreen.class
                        .getDeclaredMethod("selectTab", CreativeModeTab.class);
                m.setAccessible(true);
                m.invoke(screen, ModCreativeTabs.MAIN.get());
            } catch (ReflectiveOperationException e) {
                SolneVo.LOGGER.error("[autotest] cannot select the creative tab", e);
            }
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
        });
        step(20, () -> shot("creative_tab"));
        // A tooltip stack is drawn over the creative screen as well.
        step(2, () -> tooltipStack = new ItemStack(ModItems.WITHER_LOTUS.get()));
        step(10, () -> shot("creative_tab_flower"));
        step(2, () -> {
            tooltipStack = ItemStack.f_41583_;
            mc.m_91152_(null);
        });
    }

    /** The corruption effect on the hearts, in survival, in the inventory and in creative. */
    private static void heartsScene(Minecraft mc) {
        step(10, () -> command("gamemode survival"));
        step(10, () -> {
            // Applies the mod's corruption effect for 600 ticks at amplifier 0 and sets the server
            // player's health to 13.
            command("effect give @p solnevo:corruption 600 0");
            server(sp -> sp.m_21153_(13));
        });
        step(20, () -> shot("hearts_survival"));
        step(2, () -> {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
            tooltipStack = new ItemStack(ModItems.OBSCURANCIA_CHESTPLATE.get());
        });
        step(10, () -> shot("hearts_tooltip"));
        step(2, () -> {
            tooltipStack = ItemStack.f_41583_;
            mc.m_91152_(null);
            command("gamemode creative");
        });
        // The creative shot is taken after the screen has closed.
        step(20, () -> shot("hearts_creative"));
        // Clears effects two ticks after the creative shot.
        step(2, () -> command("effect clear @p"));
    }

    /** Runs the Tesseract command variants and logs what ends up in the hotbar. */
    private static void tesseractCommandScene() {
        step(10, () -> server(sp -> sp.m_150109_().m_6211_()));
        // Six variants of the command, three ticks apart. Their results are read back from the
        // hotbar only once, at the end.
        for (String cmd : new String[]{
                "voc tesseract", "voc tesseract 3", "voc tesseract 4 50",
                "voc tesseract 5", "voc tesseract xp 4000", "voc tesseract xp 99999"}) {
            step(3, () -> command(cmd));
        }
        step(5, () -> server(sp -> {
            // Hotbar slots 0 to 8; empty ones are skipped.
            for (int i = 0; i < 9; i++) {
                ItemStack t = sp.m_150109_().m_8020_(i);
                if (!t.m_41619_())
                    SolneVo.LOGGER.info("[autotest] tesscmd slot {}: stage {}, xp {}",
                            i, TesseractItem.stage(t), TesseractItem.xp(t));
            }
        }));
    }

    /** The Veil Eye's readout on a Botania pool, a spreader, a corrupted pool and the altar. */
    private static void veilEyeScene(Minecraft mc) {
        // Block x positions. The loop below aims at each one from the player at 0.5, 0.5; the
        // blocks sit in row z 2.
        int[] xs = {-3, -1, 1, 3};
        step(10, () -> {
            clearArea();
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                set(l, xs[0], 2, BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania", "mana_pool")));
                set(l, xs[1], 2, ModBlocks.UNLEASHED_MANA_SPREADER.get());
                set(l, xs[2], 2, ModBlocks.CORRUPTED_MANA_POOL.get());
                set(l, xs[3], 2, ModBlocks.DARKANA_ALTAR.get());
                // Each block gets a fill suited to it: 600 mana to the spreader, 300,000 Darkana
                // to the corrupted pool, and 40,000 mana to the altar when it accepts mana.
                if (l.m_7702_(new BlockPos(xs[1], -60, 2)) instanceof CorruptedSpreaderBlockEntity spreader)
                    spreader.receiveMana(600);
                if (l.m_7702_(new BlockPos(xs[2], -60, 2)) instanceof CorruptedManaPoolBlockEntity pool)
                    pool.receiveDarkana(300_000);
                if (l.m_7702_(new BlockPos(xs[3], -60, 2)) instanceof ManaReceiver receiver)
                    receiver.receiveMana(40_000);
                sp.m_150109_().m_6836_(0, new ItemStack(ModItems.VEIL_EYE.get()));
                sp.m_150109_().f_35977_ = 0;
                sp.m_6021_(0.5, -60, 0.5);
            });
            if (mc.f_91074_ != null) mc.f_91074_.m_150109_().f_35977_ = 0;
            camera(CameraType.FIRST_PERSON, false);
        });
        // The Botania pool is filled one step later, five ticks after placement. Then each block's
        // readout is logged from the server side, read from the north face.
        step(5, () -> server(sp -> {
            if (sp.m_284548_().m_7702_(new BlockPos(xs[0], -60, 2)) instanceof ManaReceiver receiver)
                receiver.receiveMana(250_000);
            for (int x : xs) {
                BlockPos pos = new BlockPos(x, -60, 2);
                SolneVo.LOGGER.info("[autotest] veileye {}: {}",
                        sp.m_284548_().m_8055_(pos).m_60734_().m_49954_().getString(),
                        EnergyReadout.read(sp.m_284548_(), pos, Direction.NORTH));
            }
        }));
        for (int x : xs) {
            // Aim at each block in turn, then log what the client sees there.
            step(3, () -> {
                // Horizontal offsets from the player at 0.5, 0.5 to the block centre at x + 0.5,
                // 2.5: dx is x and dz is 2. Yaw 0 faces +z and positive yaw turns toward -x, hence
                // the minus. Example, x = 1: yaw is -26.6 degrees and pitch is atan2(1.12, 2.236),
                // 26.6 degrees.
                double dx = x + 0.5 - 0.5;
                double dz = 2.0;
                double dy = 1.1199999999999974;
                look((float) Math.toDegrees(-Math.atan2(dx, dz)),
                        (float) Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
            });
            step(15, () -> {
                // Reads what the client's hit result points at and logs that block's readout from
                // the client level, for comparison with the server-side log.
                if (mc.f_91077_ instanceof BlockHitResult bhr && mc.f_91073_ != null)
                    SolneVo.LOGGER.info("[autotest] veileye client {} {}: {}",
                            bhr.m_6662_(), bhr.m_82425_(),
                            EnergyReadout.read(mc.f_91073_, bhr.m_82425_(), bhr.m_82434_()));
                // Shot names use x + 3, giving veileye_0, veileye_2, veileye_4 and veileye_6.
                shot("veileye_" + (x + 3));
            });
        }
    }

    /** The Umbral Lily placed by a player facing south, seen from four sides. */
    private static void lilyScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("time set day");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                sp.m_150109_().m_6211_();
                sp.m_6021_(0.5, -60, -1.5);
                // Yaw 0 before placing, so the lily is placed facing +z, which the log calls
                // south.
                sp.m_146922_(0);
                ItemStack lily = new ItemStack(ModItems.UMBRAL_LILY.get());
                sp.m_21008_(InteractionHand.MAIN_HAND, lily);
                BlockPos ground = new BlockPos(0, -61, 1);
                // Places the held lily by using it on the top face of floor block 0, -61, 1, so it
                // lands at 0, -60, 1.
                sp.f_8941_.m_7179_(sp, l, lily, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.m_82512_(ground).m_82520_(0, 0.5, 0), Direction.UP, ground, false));
                // Logs the block state one above the ground block, where the lily should stand.
                SolneVo.LOGGER.info("[autotest] lily placed by a player looking south: {}",
                        l.m_8055_(ground.m_7494_()));
                sp.m_150109_().m_6211_();
            });
            camera(CameraType.FIRST_PERSON, false);
            look(0, 25);
        });
        // x, z and yaw of each viewpoint.
        float[][] views = {{0.5F, -1.5F, 0}, {3.5F, 1.5F, 90}, {0.5F, 4.5F, 180}, {-2.5F, 1.5F, -90}};
        String[] names = {"front", "east", "back", "west"};
        // Each viewpoint is 3 blocks from the lily's centre at 0.5, 1.5 and faces it: yaw 0 from
        // the north, 90 from the east, 180 from the south and -90 from the west.
        for (int i = 0; i < views.length; i++) {
            float[] v = views[i];
            String name = names[i];
            step(3, () -> {
                server(sp -> sp.m_6021_(v[0], -60, v[1]));
                look(v[2], 25);
            });
            step(20, () -> shot("lily_" + name));
        }
    }

    /** What a worn flight tiara costs under a worn Tesseract, first from the vial, then with it empty. */
    private static void tiaraCostScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("gamemode survival");
            server(sp -> {
                sp.m_150109_().m_6211_();
                sp.m_150110_().f_35934_ = true;
                ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
                ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, 10_000);
                sp.m_150109_().m_6836_(1, vial);
                ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "mana_tablet")));
                XplatAbstractions.INSTANCE.findManaItem(tablet).addMana(100_000);
                sp.m_150109_().m_6836_(2, tablet);
                ItemStack tesseract = new ItemStack(ModItems.TESSERACT.get());
                // Binds this Tesseract to the server player's UUID before it is worn.
                tesseract.m_41784_().m_128362_("soulbindUUID", sp.m_20148_());
                ItemStack tiara = new ItemStack(BotaniaItems.flightTiara);
                tiara.m_41784_().m_128405_("timeLeft", 1200);
                CuriosApi.getCuriosInventory(sp).ifPresent(h -> {
                    h.getStacksHandler("charm").ifPresent(st -> st.getStacks().setStackInSlot(0, tesseract));
                    h.setEquippedCurio("head", 0, tiara);
                });
                // Starts higher, at y -52, with flight switched on for both the server and client
                // copies.
                sp.m_6021_(0.5, -52, 0.5);
                sp.m_150110_().f_35936_ = true;
                sp.m_150110_().f_35935_ = true;
                sp.m_6885_();
            });
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_150110_().f_35936_ = true;
                mc.f_91074_.m_150110_().f_35935_ = true;
            }
        });
        // Darkana and mana at the start of each measured stretch.
        long[] start = new long[2];
        // start carries readings from one step to the next, which plain locals cannot do inside
        // lambdas: Darkana in slot 0 of the array, mana in slot 1.
        step(5, () -> server(sp -> {
            start[0] = ((DarkanaVialItem) sp.m_150109_().m_8020_(1).m_41720_()).getDarkana(sp.m_150109_().m_8020_(1));
            start[1] = XplatAbstractions.INSTANCE.findManaItem(sp.m_150109_().m_8020_(2)).getMana();
        }));
        // After 100 ticks, 5 seconds at 20 ticks a second, logs the first stretch, drains the
        // vial, and resets only the mana baseline for the second stretch.
        step(100, () -> server(sp -> {
            long d = ((DarkanaVialItem) sp.m_150109_().m_8020_(1).m_41720_()).getDarkana(sp.m_150109_().m_8020_(1));
            long m = XplatAbstractions.INSTANCE.findManaItem(sp.m_150109_().m_8020_(2)).getMana();
            SolneVo.LOGGER.info("[autotest] tiara 5 s of flight under the Tesseract: darkana {} -> {}, mana {} -> {}, flying {}",
                    start[0], d, start[1], m, sp.m_150110_().f_35935_);
            ItemStack v = sp.m_150109_().m_8020_(1);
            ((DarkanaVialItem) v.m_41720_()).addDarkana(v, -1_000_000);
            start[1] = m;
        }));
        // The second stretch compares only mana, because the vial has been drained.
        step(100, () -> server(sp -> {
            long m = XplatAbstractions.INSTANCE.findManaItem(sp.m_150109_().m_8020_(2)).getMana();
            SolneVo.LOGGER.info("[autotest] tiara 5 s more with the vial empty: mana {} -> {}, flying {}",
                    start[1], m, sp.m_150110_().f_35935_);
        }));
    }

    /** Corrupted spreaders placed by a player looking in three directions, and where they aim. */
    private static void spreaderFacingScene(Minecraft mc) {
        // x, z, yaw, pitch, then the ground block's x and z.
        float[][] placements = {{0.5F, -1.5F, 0, 20, 0, 1}, {-2.5F, 4.5F, -90, 20, 0, 4},
                {3.5F, 2.5F, 0, 80, 3, 3}};
        // Names match the placements by index.
        String[] names = {"south", "east", "down"};
        step(10, () -> {
            clearArea();
            command("time set day");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                // All three placements happen in one server task. Each one clears the inventory,
                // positions and turns the player, then uses a fresh spreader on the ground block's
                // top face.
                for (int i = 0; i < placements.length; i++) {
                    float[] p = placements[i];
                    sp.m_150109_().m_6211_();
                    sp.m_6021_(p[0], -60, p[1]);
                    sp.m_7678_(p[0], -60, p[1], p[2], p[3]);
                    sp.m_5616_(p[2]);
                    ItemStack spreader = new ItemStack(ModItems.CORRUPTED_MANA_SPREADER.get());
                    sp.m_21008_(InteractionHand.MAIN_HAND, spreader);
                    // Ground positions are 0, 1 for south, 0, 4 for east and 3, 3 for down; each
                    // spreader lands one block above, at y -60.
                    BlockPos ground = new BlockPos((int) p[4], -61, (int) p[5]);
                    sp.f_8941_.m_7179_(sp, l, spreader, InteractionHand.MAIN_HAND,
                            new BlockHitResult(Vec3.m_82512_(ground).m_82520_(0, 0.5, 0), Direction.UP, ground, false));
                    // Logs the aim angles the block entity took from that placement.
                    if (l.m_7702_(ground.m_7494_()) instanceof CorruptedSpreaderBlockEntity s) {
                        float[] aim = s.aimAngles();
                        SolneVo.LOGGER.info("[autotest] spreader placed looking {}: aim yaw {}, pitch {}",
                                names[i], aim[0], aim[1]);
                    }
                }
                sp.m_150109_().m_6211_();
            });
            camera(CameraType.FIRST_PERSON, true);
        });
        for (int i = 0; i < placements.length; i++) {
            float[] p = placements[i];
            String name = names[i];
            step(5, () -> {
                server(sp -> sp.m_6021_(p[0], -60, p[1]));
                // Pitch is capped at 60 for the photo, so the "down" placement made at pitch 80 is
                // shown at 60.
                look(p[2], Math.min(p[3], 60.0F));
            });
            step(20, () -> shot("spreaderface_" + name));
        }
    }

    /** The Void Vessel trophy placed facing the player, from four sides and in the inventory. */
    private static void trophyScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("time set day");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                sp.m_150109_().m_6211_();
                sp.m_6021_(0.5, -60, 0.2);
                sp.m_146922_(0);
                ItemStack trophy = new ItemStack(ModItems.VOID_VESSEL_TROPHY.get());
                sp.m_21008_(InteractionHand.MAIN_HAND, trophy);
                // The trophy goes on top of floor block 0, -61, 2, so it stands at 0, -60, 2,
                // about 1.8 blocks ahead of the player.
                BlockPos ground = new BlockPos(0, -61, 2);
                sp.f_8941_.m_7179_(sp, l, trophy, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.m_82512_(ground).m_82520_(0, 0.5, 0), Direction.UP, ground, false));
                SolneVo.LOGGER.info("[autotest] trophy placed by a player looking south: {}",
                        l.m_8055_(ground.m_7494_()));
                sp.m_150109_().m_6211_();
                // After placement the inventory is cleared and refilled with trophies in slots 0
                // and 9 for the later inventory shot.
                sp.m_150109_().m_6836_(0, new ItemStack(ModItems.VOID_VESSEL_TROPHY.get()));
                sp.m_150109_().m_6836_(9, new ItemStack(ModItems.VOID_VESSEL_TROPHY.get()));
                sp.m_6021_(0.5, -60, 0.2);
            });
            camera(CameraType.FIRST_PERSON, true);
            look(0, 22);
        });
        step(30, () -> shot("trophy_front"));
        step(2, () -> {
            // Side view from x 2.2 with yaw 90, facing -x. The next views are from behind at yaw
            // 180 and from a corner at yaw 45.
            server(sp -> sp.m_6021_(2.2, -60, 2.5));
            look(90, 22);
        });
        step(15, () -> shot("trophy_side"));
        step(2, () -> {
            server(sp -> sp.m_6021_(0.5, -60, 4.8));
            look(180, 22);
        });
        step(15, () -> shot("trophy_back"));
        step(2, () -> {
            server(sp -> sp.m_6021_(1.9, -59.6, 0.9));
            look(45, 28);
        });
        step(15, () -> shot("trophy_34"));
        step(2, () -> {
            camera(CameraType.FIRST_PERSON, false);
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
        });
        step(15, () -> shot("trophy_inventory"));
        step(2, () -> mc.m_91152_(null));
    }

    /** Item tooltips drawn over open lexicon entries. */
    private static void bookTooltipScene(Minecraft mc) {
        // Grants every advancement, so the entry is unlocked before it is opened 20 ticks later.
        step(10, () -> command("advancement grant @p everything"));
        step(20, () -> PatchouliAPI.get().openBookEntry(
                new ResourceLocation("botania", "lexicon"),
                new ResourceLocation("botania", "veil_of_corruption/tesseract"), 0));
        step(10, () -> {
            // Book mode on, with an evolved Tesseract as the stack; onScreenRender then writes it
            // into the book screen on every frame.
            bookTooltip = true;
            tooltipStack = evolvedTesseract(2, 0.6F);
        });
        step(10, () -> shot("booktip_tesseract"));
        step(2, () -> tooltipStack = new ItemStack(ModItems.VEILCLEAVER.get()));
        step(10, () -> shot("booktip_veilcleaver"));
        // Turns book mode off and clears the stack before opening the lore entry at page 2, which
        // is shot with no tooltip.
        step(2, () -> {
            bookTooltip = false;
            tooltipStack = ItemStack.f_41583_;
            PatchouliAPI.get().openBookEntry(
                    new ResourceLocation("botania", "lexicon"),
                    new ResourceLocation("botania", "veil_of_corruption/void_vessel"), 2);
        });
        step(15, () -> shot("booktip_vessel_lore"));
        step(2, () -> {
            bookTooltip = false;
            tooltipStack = ItemStack.f_41583_;
            mc.m_91152_(null);
        });
    }

    /** The reagents and the Obscurancia pieces in the inventory. */
    private static void reagentsScene(Minecraft mc) {
        step(10, () -> server(sp -> {
            sp.m_150109_().m_6211_();
            Item[] items = {ModItems.CORRUPTED_MANA_SHARD.get(), ModItems.CONVERGENCE_HEART.get(),
                    ModItems.FALLEN_GUARDIAN_ESSENCE.get(), ModItems.DARKANA_CRYSTAL.get(),
                    ModItems.CORRUPTION_DUST.get(), ModItems.OBSCURANCIA_HELMET.get(),
                    ModItems.OBSCURANCIA_CHESTPLATE.get(), ModItems.OBSCURANCIA_LEGGINGS.get(),
                    ModItems.OBSCURANCIA_BOOTS.get()};
            // Each of the nine items goes into hotbar slot i and again into slot 9 + i of the main
            // inventory.
            for (int i = 0; i < items.length; i++) {
                sp.m_150109_().m_6836_(i, new ItemStack(items[i]));
                sp.m_150109_().m_6836_(9 + i, new ItemStack(items[i]));
            }
        }));
        step(5, () -> {
            camera(CameraType.FIRST_PERSON, false);
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
        });
        step(15, () -> shot("reagents_inventory"));
        step(2, () -> mc.m_91152_(null));
    }

    /**
     * Returns the first Tesseract found in any curio slot, or the empty stack when the player has
     * no curio inventory or wears none.
     */
    private static ItemStack wornTesseract(ServerPlayer sp) {
        return CuriosApi.getCuriosInventory(sp)
                .map(h -> h.findFirstCurio(ModItems.TESSERACT.get())
                        .map(r -> r.stack()).orElse(ItemStack.f_41583_))
                .orElse(ItemStack.f_41583_);
    }

    /**
     * Builds a Tesseract at the given stage with XP rounded from the given fraction of that
     * stage's threshold; stage 2 at 0.6 with a threshold of 500 gets 300. When a local player
     * exists, the stack is soulbound to that player's UUID and name; otherwise it carries no
     * soulbind tags.
     */
    private static ItemStack evolvedTesseract(int stage, float progress) {
        ItemStack stack = new ItemStack(ModItems.TESSERACT.get());
        TesseractItem.setEvolution(stack, stage, Math.round(
                TesseractItem.xpToEvolve(stage) * progress));
        // Soulbound to the local player.
        if (Minecraft.m_91087_().f_91074_ != null) {
            stack.m_41784_().m_128362_("soulbindUUID",
                    Minecraft.m_91087_().f_91074_.m_20148_());
            stack.m_41784_().m_128359_("soulbindName",
                    Minecraft.m_91087_().f_91074_.m_36316_().getName());
        }
        return stack;
    }

    /** What damaging the Dark Terrasteel chestplate draws from the vial and the tablet,
     *  with the Tesseract carried, worn, and with both stores empty. */
    private static void armorWearScene(Minecraft mc) {
        // Small stores, 1,000 Darkana and 1,000 mana, with the chestplate worn and the Tesseract
        // carried in slot 3.
        step(10, () -> server(sp -> {
            sp.m_143403_(GameType.SURVIVAL);
            sp.m_150109_().m_6211_();
            // Empty the first charm slot.
            CuriosApi.getCuriosInventory(sp).ifPresent(h ->
                    h.getStacksHandler("charm").ifPresent(st ->
                            st.getStacks().setStackInSlot(0, ItemStack.f_41583_)));
            sp.m_8061_(EquipmentSlot.CHEST,
                    new ItemStack(ModItems.DARK_TERRASTEEL_CHESTPLATE.get()));
            ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
            ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, 1_000);
            sp.m_150109_().m_6836_(1, vial);
            ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                    new ResourceLocation("botania", "mana_tablet")));
            XplatAbstractions.INSTANCE.findManaItem(tablet).addMana(1_000);
            sp.m_150109_().m_6836_(2, tablet);
            // Carried, not worn.
            sp.m_150109_().m_6836_(3, new ItemStack(ModItems.TESSERACT.get()));
        }));
        String[] phases = {"darkana", "tesseract worn", "both empty"};
        // Phases run in order and build on each other: phase 1 moves the Tesseract to the charm
        // slot, and phase 2 empties both stores while it stays worn.
        for (int i = 0; i < phases.length; i++) {
            int k = i;
            step(10, () -> server(sp -> {
                ItemStack v = sp.m_150109_().m_8020_(1);
                ItemStack tablet = sp.m_150109_().m_8020_(2);
                if (k == 1) {
                    ItemStack t = sp.m_150109_().m_8020_(3);
                    sp.m_150109_().m_6836_(3, ItemStack.f_41583_);
                    CuriosApi.getCuriosInventory(sp).ifPresent(h ->
                            h.getStacksHandler("charm").ifPresent(st ->
                                    st.getStacks().setStackInSlot(0, t)));
                }
                if (k == 2) {
                    ((DarkanaVialItem) v.m_41720_()).addDarkana(v, -1_000_000);
                    XplatAbstractions.INSTANCE.findManaItem(tablet).addMana(-1_000_000);
                }
                ItemStack chest = sp.m_6844_(EquipmentSlot.CHEST);
                int d0 = ((DarkanaVialItem) v.m_41720_()).getDarkana(v);
                int m0 = XplatAbstractions.INSTANCE.findManaItem(tablet).getMana();
                // Durability lost is the damage value after the hit minus the value before, for 3
                // points of damage applied.
                int w0 = chest.m_41773_();
                chest.m_41622_(3, sp, player -> {});
                SolneVo.LOGGER.info("[autotest] armorwear {}: darkana {} -> {}, mana {} -> {}, durability lost {}",
                        phases[k], d0, ((DarkanaVialItem) v.m_41720_()).getDarkana(v),
                        m0, XplatAbstractions.INSTANCE.findManaItem(tablet).getMana(),
                        chest.m_41773_() - w0);
            }));
        }
    }

    /** Logs the Darkana and mana in an empty vial and tablet after 100 ticks in each full set. */
    private static void armorGenScene(Minecraft mc) {
        // For each set: equip all four pieces, give an empty vial and an empty tablet, then read
        // both 100 ticks later.
        String[] sets = {"dark_terrasteel", "obscurancia"};
        for (String set : sets) {
            step(10, () -> server(sp -> {
                sp.m_143403_(GameType.SURVIVAL);
                sp.m_150109_().m_6211_();
                // Maps each piece name to its slot; boots fall through to the default, feet.
                for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"})
                    sp.m_8061_(switch (piece) {
                        case "helmet" -> EquipmentSlot.HEAD;
                        case "chestplate" -> EquipmentSlot.CHEST;
                        case "leggings" -> EquipmentSlot.LEGS;
                        default -> EquipmentSlot.FEET;
                    }, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(SolneVo.id(set + "_" + piece))));
                sp.m_150109_().m_6836_(1, new ItemStack(ModItems.DARKANA_VIAL.get()));
                sp.m_150109_().m_6836_(2, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "mana_tablet"))));
            }));
            step(100, () -> server(sp -> {
                ItemStack v = sp.m_150109_().m_8020_(1);
                ItemStack tablet = sp.m_150109_().m_8020_(2);
                SolneVo.LOGGER.info("[autotest] armorgen {} over 100 ticks: darkana {}, mana {}",
                        set, ((DarkanaVialItem) v.m_41720_()).getDarkana(v),
                        XplatAbstractions.INSTANCE.findManaItem(tablet).getMana());
            }));
        }
    }

    /** The Veilcleaver's and the Entropy Glaive's abilities against still zombies. */
    private static void abilitiesScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("gamemode survival");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                sp.m_150110_().f_35934_ = true;
                sp.m_6885_();
                sp.m_150109_().m_6211_();
                // A creative tablet pays for the casts.
                ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "mana_tablet")));
                tablet.m_41784_().m_128379_("creative", true);
                sp.m_150109_().m_6836_(8, tablet);
                sp.m_150109_().m_6836_(0, new ItemStack(ModItems.VEILCLEAVER.get()));
                sp.m_150109_().m_6836_(1, new ItemStack(ModItems.ENTROPY_GLAIVE.get()));
                sp.m_150109_().f_35977_ = 0;
                // A row of five AI-less zombies ahead.
                for (int i = 0; i < 5; i++) {
                    // Zombies stand at x -2.1, -0.8, 0.5, 1.8 and 3.1, alternating between z 6.5
                    // and 7.5, at yaw 180 facing back toward the player. A null from the factory
                    // skips that zombie.
                    Zombie z = EntityType.f_20458_.m_20615_(l);
                    if (z == null) continue;
                    z.m_21557_(true);
                    z.m_21530_();
                    z.m_7678_(0.5 + (i - 2) * 1.3, -60, 6.5 + (i % 2), 180, 0);
                    l.m_7967_(z);
                }
                sp.m_6021_(0.5, -60, 0.5);
            });
            mc.f_91074_.m_150109_().f_35977_ = 0;
            camera(CameraType.FIRST_PERSON, true);
            look(0, 12);
        });
        // Use the Veilcleaver.
        step(30, () -> mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND));
        // Shots 3, 7 and 19 ticks after the use.
        step(3, () -> shot("ability_orb_flight"));
        step(4, () -> shot("ability_orb_burst"));
        step(12, () -> shot("ability_field"));
        // The player strikes each zombie in range.
        step(2, () -> server(sp -> {
            // Each zombie within 12 blocks is struck once, with m_36334_ called before every
            // strike.
            for (Zombie z : sp.m_284548_().m_45976_(Zombie.class, sp.m_20191_().m_82400_(12))) {
                sp.m_36334_();
                sp.m_5706_(z);
            }
        }));
        step(2, () -> shot("ability_field_hit"));
        // Glaive: a close ring to sweep, charge, and release.
        step(40, () -> {
            server(sp -> {
                sp.m_150109_().f_35977_ = 1;
                // Five more zombies on a ring of radius 3.2 round the player, 72 degrees apart;
                // the first stands at 3.7, 0.5.
                for (int i = 0; i < 5; i++) {
                    Zombie z = EntityType.f_20458_.m_20615_(sp.m_284548_());
                    if (z == null) continue;
                    z.m_21557_(true);
                    z.m_21530_();
                    double a = i * Math.PI * 2 / 5;
                    z.m_7678_(0.5 + Math.cos(a) * 3.2, -60, 0.5 + Math.sin(a) * 3.2, 0, 0);
                    sp.m_284548_().m_7967_(z);
                }
            });
            mc.f_91074_.m_150109_().f_35977_ = 1;
            camera(CameraType.THIRD_PERSON_BACK, true);
            look(0, 35);
        });
        // Holds the use key down and starts using the glaive. The key stays held through the two
        // charge shots, 12 and 34 ticks later, until the release step.
        step(16, () -> {
            mc.f_91066_.f_92095_.m_7249_(true);
            mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
        });
        step(12, () -> shot("ability_glaive_charge"));
        step(22, () -> shot("ability_glaive_charge_full"));
        // Release the key.
        step(1, () -> mc.f_91066_.f_92095_.m_7249_(false));
        // Sweep shots 3 and 7 ticks after the release.
        step(3, () -> shot("ability_glaive_sweep_a"));
        step(4, () -> shot("ability_glaive_sweep_b"));
        step(2, () -> command("gamemode creative"));
    }

    /** Event Horizon on an Obscurancia wearer: client-side from the front and from first
     *  person, each frame captured, then through real damage on the server. */
    private static void horizonScene(Minecraft mc) {
        // A one-element array, so the client step can record the zombie's id for later lambdas; it
        // holds -1 until a zombie is found.
        final int[] zombie = {-1};
        step(10, () -> {
            clearArea();
            command("gamemode survival");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                sp.m_150110_().f_35934_ = true;
                sp.m_6885_();
                sp.m_21219_();
                sp.m_150109_().m_6211_();
                sp.m_8061_(EquipmentSlot.HEAD, stack("obscurancia_helmet"));
                sp.m_8061_(EquipmentSlot.CHEST, stack("obscurancia_chestplate"));
                sp.m_8061_(EquipmentSlot.LEGS, stack("obscurancia_leggings"));
                sp.m_8061_(EquipmentSlot.FEET, stack("obscurancia_boots"));
                Zombie z = EntityType.f_20458_.m_20615_(l);
                if (z != null) {
                    // Stationary.
                    z.m_21557_(true);
                    z.m_21530_();
                    // 500 health.
                    z.m_21051_(Attributes.f_22276_).m_22100_(500);
                    z.m_21153_(500);
                    // Placed at 2.3, -60, 1.2, east of the player at 0.5, 0.5, with yaw 90 turning
                    // it toward -x to face the player.
                    z.m_7678_(2.3, -60, 1.2, 90, 0);
                    // Head and body turned with it.
                    z.m_5616_(90);
                    z.m_5618_(90);
                    l.m_7967_(z);
                }
                sp.m_6021_(0.5, -60, 0.5);
            });
            look(0, 0);
            camera(CameraType.THIRD_PERSON_FRONT, true);
        });
        step(20, () -> {
            // Scans zombies within 6 blocks on the client; the last one in the list wins. If none
            // is found, the id stays -1 and is passed to play unchanged.
            for (Zombie z : mc.f_91073_.m_45976_(Zombie.class,
                    mc.f_91074_.m_20191_().m_82400_(6))) zombie[0] = z.m_19879_();
            SolneVo.LOGGER.info("[autotest] horizon: wearer {}, zombie {}",
                    mc.f_91074_.m_19879_(), zombie[0]);
        });
        // Client-side only, from the front and from first person.
        int[] frames = {1, 2, 3, 4, 6, 8, 10, 12, 14, 16};
        // Two passes, front and then first person. The first-person pass turns to yaw -90, facing
        // +x, where the zombie stands.
        for (String view : new String[]{"front", "fp"}) {
            step(10, () -> {
                if (view.equals("fp")) {
                    camera(CameraType.FIRST_PERSON, true);
                    look(-90, 8);
                }
            });
            // Plays the effect on the client only, from the wearer's entity id to the zombie's.
            step(10, () -> EventHorizon.play(mc.f_91074_.m_19879_(), zombie[0]));
            // last restarts at 0 for each view. The step delays are the gaps between frames, 1, 1,
            // 1, 1, 2, 2, 2, 2, 2, 2, so each shot falls f ticks after the play step and is named
            // by f.
            int last = 0;
            for (int f : frames) {
                step(f - last, () -> shot("horizon_" + view + "_" + f));
                last = f;
            }
        }
        // Then real damage through the server.
        step(10, () -> {
            look(0, 0);
            camera(CameraType.THIRD_PERSON_FRONT, true);
            server(sp -> {
                sp.m_150110_().f_35934_ = false;
                sp.m_6885_();
                // Turns off the abilities flag set at the start and adds an effect for 200 ticks
                // at amplifier 4; the last step turns the flag back on.
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 4));
            });
        });
        step(10, () -> {
            // Forty damage commands in one step, with amounts 0.5, 1.0 and so on up to 20.0.
            for (int i = 1; i <= 40; i++)
                command("damage @s " + (i * 0.5F) + " minecraft:mob_attack by @e[type=husk,limit=1,sort=nearest]");
        });
        // Shots 3, 6 and 10 ticks after the damage, each named by that count.
        step(3, () -> shot("horizon_server_3"));
        step(3, () -> shot("horizon_server_6"));
        step(4, () -> shot("horizon_server_10"));
        step(4, () -> server(sp -> {
            sp.m_150110_().f_35934_ = true;
            sp.m_6885_();
        }));
    }

    /** The Void Vessel: summon, Event Horizon, the Singularity and Ragnarok. */
    private static void sovereignScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("gamemode survival");
            command("effect give @p minecraft:resistance 999 4 true");
            command("effect give @p minecraft:regeneration 999 4 true");
            server(sp -> {
                buildArena(sp.m_284548_(), true);
                sp.m_6021_(0.5, -60, -9.5);
                sp.m_150110_().f_35934_ = true;
                sp.m_6885_();
                sp.m_150109_().m_6211_();
            });
            look(0, 5);
            camera(CameraType.FIRST_PERSON, true);
        });
        // Summons 40 ticks after the build step; the landing shot comes 215 ticks later.
        step(40, () -> server(sp -> {
            BossRewards.award(sp, SolneVo.id("main/corrupted_gaia"));
            BossRitual.trySummon(sp, new ItemStack(ModItems.REFORGED_SEAL.get()),
                    sp.m_284548_(), new BlockPos(0, -60, 0), BossRitual.Boss.VOID_VESSEL);
        }));
        step(215, () -> shot("sovereign_landed"));
        // Event Horizon from the boss onto the player, client-side.
        step(5, () -> {
            camera(CameraType.THIRD_PERSON_FRONT, true);
            // Plays the effect from each Void Vessel within 40 blocks onto the local player, on
            // the client only.
            for (var v : mc.f_91073_.m_45976_(VoidVesselEntity.class,
                    mc.f_91074_.m_20191_().m_82400_(40))) {
                    EventHorizon.play(v.m_19879_(), mc.f_91074_.m_19879_());
                }
        });
        step(3, () -> shot("sovereign_horizon_a"));
        step(4, () -> shot("sovereign_horizon_b"));
        // The screen effect alone, from first person.
        step(4, () -> {
            camera(CameraType.FIRST_PERSON, false);
            // Plays the screen effect alone with fixed arguments, in first person.
            ClientFx.play(0.35F, 10, 0x9A3BFF);
        });
        step(3, () -> shot("sovereign_horizon_fp"));
        step(10, () -> {
            camera(CameraType.THIRD_PERSON_BACK, true);
            look(0, 25);
            server(sp -> {
                // Triggers the Singularity attack directly on each Void Vessel in range, by name.
                for (var v : sp.m_284548_().m_45976_(VoidVesselEntity.class,
                        sp.m_20191_().m_82400_(40))) v.debugAttack("SINGULARITY");
            });
        });
        // Frames across the Singularity.
        int[] frames = {4, 12, 25, 45, 70, 78, 84};
        // The same cumulative scheme as the horizon scene: gaps of 4, 8, 13, 20, 25, 8 and 6 put
        // the shots at the listed ticks after the trigger step.
        int last = 0;
        for (int f : frames) {
            step(f - last, () -> shot("sovereign_singularity_" + f));
            last = f;
        }
        // Down to 30% health for Ragnarok.
        step(20, () -> {
            camera(CameraType.FIRST_PERSON, false);
            look(0, 5);
            server(sp -> {
                sp.m_6021_(0.5, -60, -9.5);
                for (AbstractVeilBoss b : sp.m_284548_().m_45976_(AbstractVeilBoss.class,
                        sp.m_20191_().m_82400_(40))) b.m_21153_(b.m_21233_() * 0.3F);
            });
        });
        step(30, () -> shot("sovereign_ragnarok_a"));
        // Break one crystal and wound another.
        step(2, () -> server(sp -> {
            // Needs at least two crystals; with fewer, neither is hit. The first takes 9999 damage
            // and the second 60.
            List<RagnarokCrystalEntity> crystals = sp.m_284548_().m_45976_(
                    RagnarokCrystalEntity.class, sp.m_20191_().m_82400_(40));
            if (crystals.size() >= 2) {
                crystals.get(0).m_6469_(sp.m_269291_().m_269075_(sp), 9999);
                crystals.get(1).m_6469_(sp.m_269291_().m_269075_(sp), 60);
            }
        }));
        step(10, () -> shot("sovereign_ragnarok_b"));
        // The last Ragnarok shot comes 380 ticks later.
        step(380, () -> shot("sovereign_ragnarok_c"));
        step(2, () -> server(sp -> {
            for (AbstractVeilBoss b : sp.m_284548_().m_45976_(AbstractVeilBoss.class,
                    sp.m_20191_().m_82400_(40))) b.m_146870_();
        }));
        step(2, () -> {
            command("effect clear @p");
            command("gamemode creative");
        });
    }

    /** A Singularity hazard, from within its reach and then from the side. */
    private static void singularityScene(Minecraft mc) {
        // Core position 6 blocks ahead of the player along +z.
        final Vec3 core = new Vec3(0.5, -60, 6.5);
        step(10, () -> {
            clearArea();
            command("gamemode survival");
            command("effect clear @p");
            server(sp -> {
                sp.m_6021_(0.5, -60, 0.5);
                sp.m_150110_().f_35934_ = true;
                sp.m_6885_();
                sp.m_150109_().m_6211_();
            });
            look(0, 12);
            camera(CameraType.FIRST_PERSON, true);
        });
        // Spawns the hazard with the player as owner and fixed numeric arguments; the side view
        // reuses the same arguments.
        step(20, () -> server(sp -> sp.m_284548_().m_7967_(
                VeilHazardEntity.singularity(sp.m_284548_(), sp, core, 9, 20, 60, 16, 0xB54DFF))));
        // Each frame logs the player's horizontal distance from the core.
        int[] frames = {5, 12, 20, 35, 55, 75, 78, 81};
        // Gaps of 5, 7, 8, 15, 20, 20, 3 and 3 put the shots at the listed ticks after the spawn.
        int last = 0;
        for (int f : frames) {
            step(f - last, () -> {
                shot("singularity_" + f);
                // The distance uses the client player's position, so it shows what the client has
                // received by that tick.
                SolneVo.LOGGER.info("[autotest] singularity tick {}: player {} blocks from the core",
                        f, String.format("%.2f",
                                mc.f_91074_.m_20182_().m_82546_(core).m_165924_()));
            });
            last = f;
        }
        // Again, from the side.
        step(20, () -> {
            server(sp -> {
                // Side view from x -11.5, twelve blocks west of the core, with yaw -90 facing +x;
                // a second hazard is spawned for this view.
                sp.m_6021_(-11.5, -60, 6.5);
                sp.m_284548_().m_7967_(VeilHazardEntity.singularity(
                        sp.m_284548_(), sp, core, 9, 20, 60, 16, 0xB54DFF));
            });
            look(-90, 8);
        });
        step(40, () -> shot("singularity_side"));
        step(60, () -> command("gamemode creative"));
    }

    /** The Veil weapons in hand from each view, their abilities, and in the world. */
    private static void veilWeaponsScene(Minecraft mc) {
        String[] weapons = {"veilcleaver", "entropy_glaive", "veil_piercer"};
        // voc.weapon limits the scene to matching weapons; voc.turns adds shots with
        // the model turned about each axis.
        final String only = System.getProperty("voc.weapon", "");
        // voc.turns only has to be present; its value is ignored. voc.weapon defaults to empty,
        // which keeps all three weapons; a non-empty value keeps each weapon whose name it
        // contains, for example "veil_piercer,veilcleaver".
        final boolean turnsWanted = System.getProperty("voc.turns") != null;
        // An angle about each axis, in isolation.
        final float[][] turns = {{40, 0, 0}, {0, 40, 0}, {0, 0, 40}};
        // Axis tags used in shot names, matched to the turns by index.
        final String[] axes = {"rx", "ry", "rz"};
        step(10, () -> {
            clearArea();
            command("gamemode survival");
            command("time set 6000");
            server(sp -> {
                sp.m_150110_().f_35934_ = true;
                sp.m_6885_();
                sp.m_150109_().m_6211_();
                // The weapons go in hotbar slots 0 to 2, the vial in 7 and the tablet in 8; the
                // later ability sections select them by these indexes.
                for (int i = 0; i < weapons.length; i++)
                    sp.m_150109_().m_6836_(i, stack(weapons[i]));
                // A creative tablet and a filled vial to pay for the abilities.
                ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "mana_tablet")));
                tablet.m_41784_().m_128379_("creative", true);
                sp.m_150109_().m_6836_(8, tablet);
                ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
                ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, 32_000);
                sp.m_150109_().m_6836_(7, vial);
                sp.m_6021_(0.5, -60, 0.5);
            });
        });
        for (int i = 0; i < weapons.length; i++) {
            int slot = i;
            String w = weapons[i];
            // Skips a weapon when a filter is set and does not contain its name.
            if (!only.isEmpty() && !only.contains(w)) continue;
            step(4, () -> {
                server(sp -> sp.m_150109_().f_35977_ = slot);
                mc.f_91074_.m_150109_().f_35977_ = slot;
                camera(CameraType.FIRST_PERSON, false);
                look(0, 0);
            });
            step(40, () -> shot("vw_" + w + "_fp"));
            if (turnsWanted) {
                // One axis turn at a time.
                for (int k = 0; k < turns.length; k++) {
                    int t = k;
                    step(2, () -> {
                        // Sets the model name and a root rotation on WeaponPose; the root is
                        // cleared again before the third-person shots and after them.
                        WeaponPose.debugModel = w;
                        WeaponPose.debugRoot = turns[t];
                    });
                    step(3, () -> shot("vw_" + w + "_fp_" + axes[t]));
                }
            }
            // Then third person.
            step(2, () -> {
                WeaponPose.debugRoot = null;
                camera(CameraType.THIRD_PERSON_FRONT, true);
                AutoTest.yawOffset = 70;
            });
            step(8, () -> shot("vw_" + w + "_tp_side"));
            step(2, () -> AutoTest.yawOffset = 0);
            step(4, () -> shot("vw_" + w + "_tp_front"));
            if (turnsWanted) {
                for (int k = 0; k < turns.length; k++) {
                    int t = k;
                    step(2, () -> {
                        AutoTest.yawOffset = 70;
                        WeaponPose.debugModel = w;
                        WeaponPose.debugRoot = turns[t];
                    });
                    step(3, () -> shot("vw_" + w + "_tp_" + axes[t]));
                }
            }
            step(2, () -> {
                WeaponPose.debugRoot = null;
                AutoTest.yawOffset = 0;
            });
        }
        // The Veil Piercer loaded, drawn, loosed and reloading; then drawn in mode 1
        // from third person.
        if (only.isEmpty() || only.contains("veil_piercer")) {
            // Selects slot 2 and writes an ammo tag of 2 on the server copy of the bow.
            step(4, () -> {
                server(sp -> {
                    sp.m_150109_().f_35977_ = 2;
                    sp.m_150109_().m_8020_(2).m_41784_().m_128405_("ammo", 2);
                });
                mc.f_91074_.m_150109_().f_35977_ = 2;
                camera(CameraType.FIRST_PERSON, false);
                look(0, 0);
            });
            // 30 ticks later, holds the use key and uses the bow; the draw, loose and redraw shots
            // follow at 5, 9, 11 and 23 ticks.
            step(30, () -> {
                mc.f_91066_.f_92095_.m_7249_(true);
                mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
            });
            step(5, () -> shot("vw_bow_draw_half"));
            step(4, () -> shot("vw_bow_draw_full"));
            step(2, () -> shot("vw_bow_loosed"));
            step(12, () -> shot("vw_bow_redraw"));
            step(6, () -> mc.f_91066_.f_92095_.m_7249_(false));
            // A local array named at, separate from the static scheduling cursor that step()
            // advances. It sums the gaps 2, 3, 3, 3, 3 and 4, so the reload shots are named 02,
            // 05, 08, 11, 14 and 18.
            final int[] at = {0};
            for (int f : new int[]{2, 3, 3, 3, 3, 4}) {
                at[0] += f;
                int shown = at[0];
                step(f, () -> shot("vw_bow_reload_" + String.format("%02d", shown)));
            }
            step(40, () -> {
                // Writes a mode tag of 1 on the server copy of the bow before drawing again from
                // third person.
                server(sp -> sp.m_150109_().m_8020_(2).m_41784_().m_128405_("mode", 1));
                camera(CameraType.THIRD_PERSON_FRONT, true);
                AutoTest.yawOffset = 70;
                mc.f_91066_.f_92095_.m_7249_(true);
                mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
            });
            step(8, () -> shot("vw_bow_aim_side"));
            step(2, () -> AutoTest.yawOffset = 0);
            step(3, () -> shot("vw_bow_aim_front"));
            step(2, () -> {
                // Releases the key and removes the turn before the next section.
                mc.f_91066_.f_92095_.m_7249_(false);
                AutoTest.yawOffset = 0;
            });
        }
        // The Veilcleaver's skill, in first and then third person.
        if (only.isEmpty() || only.contains("veilcleaver")) {
            step(10, () -> {
                server(sp -> sp.m_150109_().f_35977_ = 0);
                mc.f_91074_.m_150109_().f_35977_ = 0;
                camera(CameraType.FIRST_PERSON, false);
                look(0, 0);
            });
            // First person, then third person. Third person waits 40 ticks instead of 30 and turns
            // the model 70 degrees.
            for (boolean third : new boolean[]{false, true}) {
                step(third ? 40 : 30, () -> {
                    camera(third ? CameraType.THIRD_PERSON_FRONT : CameraType.FIRST_PERSON, third);
                    AutoTest.yawOffset = third ? 70 : 0;
                    mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
                });
                // Gaps of 2, 2, 2, 2, 3, 3, 4 and 6 give frame names 02, 04, 06, 08, 11, 14, 18
                // and 24.
                int[] at = {0};
                for (int f : new int[]{2, 2, 2, 2, 3, 3, 4, 6}) {
                    at[0] += f;
                    int frame = at[0];
                    step(f, () -> shot("vw_cleaver_skill_" + (third ? "tp_" : "fp_")
                            + String.format("%02d", frame)));
                }
            }
            step(2, () -> AutoTest.yawOffset = 0);
        }
        // The Entropy Glaive charged and swept, in first and then third person.
        if (only.isEmpty() || only.contains("entropy_glaive")) {
        step(20, () -> {
            server(sp -> sp.m_150109_().f_35977_ = 1);
            mc.f_91074_.m_150109_().f_35977_ = 1;
            camera(CameraType.FIRST_PERSON, false);
            look(0, 0);
        });
        for (boolean third : new boolean[]{false, true}) {
            step(third ? 40 : 30, () -> {
                camera(third ? CameraType.THIRD_PERSON_FRONT : CameraType.FIRST_PERSON, third);
                AutoTest.yawOffset = third ? 70 : 0;
                // The use key is held through two charge shots 14 and 34 ticks in, then released
                // one tick later.
                mc.f_91066_.f_92095_.m_7249_(true);
                mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
            });
            if (third) {
                step(14, () -> shot("vw_glaive_tp_charge"));
                step(20, () -> shot("vw_glaive_tp_charge_full"));
            } else {
                step(14, () -> shot("vw_glaive_fp_charge"));
                step(20, () -> shot("vw_glaive_fp_charge_full"));
            }
            step(1, () -> mc.f_91066_.f_92095_.m_7249_(false));
            String view = third ? "tp" : "fp";
            int[] at = {0};
            // Sweep frames named 02, 04, 06, 08, 11, 14 and 18 after the release.
            for (int f : new int[]{2, 2, 2, 2, 3, 3, 4}) {
                at[0] += f;
                int frame = at[0];
                step(f, () -> shot("vw_glaive_" + view + "_sweep_" + String.format("%02d", frame)));
            }
        }
        step(2, () -> AutoTest.yawOffset = 0);
        }
        // Runs whatever filter is set.
        step(20, () -> {
            camera(CameraType.FIRST_PERSON, false);
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            GLFW.glfwSetCursorPos(mc.m_91268_().m_85439_(), 2, 2);
        });
        step(10, () -> shot("vw_inventory"));
        // Dropped on the ground and hung in item frames.
        step(2, () -> {
            mc.m_91152_(null);
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                for (int i = 0; i < weapons.length; i++) {
                    // Drops one weapon at each of x -1.5, 0 and 1.5, at z 2.5.
                    ItemEntity e = new ItemEntity(l, -1.5 + i * 1.5, -60, 2.5, stack(weapons[i]));
                    e.m_32010_(32767);
                    e.m_20256_(Vec3.f_82478_);
                    l.m_7967_(e);
                    set(l, -2 + i * 2, 6, Blocks.f_50069_, 1);
                    // The frame hangs at y -59, z 5, on the north side of the block placed at y
                    // -59, z 6 by the line above, at x -2, 0 and 2.
                    ItemFrame frame = new ItemFrame(l, new BlockPos(-2 + i * 2, -59, 5), Direction.NORTH);
                    frame.m_31789_(stack(weapons[i]), false);
                    l.m_7967_(frame);
                }
            });
            camera(CameraType.FIRST_PERSON, true);
            look(0, 25);
        });
        step(20, () -> shot("vw_ground_frames"));
    }

    /** Both armour sets from several angles, the weapons, the bow drawn and the wings. */
    private static void promoScene(Minecraft mc) {
        String[] obscurancia = {"obscurancia_helmet", "obscurancia_chestplate",
                "obscurancia_leggings", "obscurancia_boots"};
        String[] dark = {"dark_terrasteel_helmet", "dark_terrasteel_chestplate",
                "dark_terrasteel_leggings", "dark_terrasteel_boots"};
        var slots = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // Holds the player's field of view across steps, so the last step can restore it.
        final int[] fov = {70};
        step(10, () -> {
            clearArea();
            command("gamemode creative");
            command("time set 6000");
            command("weather clear");
            // A lime backdrop: floor and four walls.
            command("fill -14 -61 -14 14 -61 14 lime_concrete");
            // Four walls from y -60 to -44 along the edges at x and z of -14 and 14, enclosing the
            // 29 by 29 floor laid just above.
            command("fill -14 -60 -14 14 -44 -14 lime_concrete");
            command("fill -14 -60 14 14 -44 14 lime_concrete");
            command("fill -14 -60 -14 -14 -44 14 lime_concrete");
            command("fill 14 -60 -14 14 -44 14 lime_concrete");
            server(sp -> {
                sp.m_150109_().m_6211_();
                for (int i = 0; i < 4; i++) sp.m_8061_(slots[i], stack(obscurancia[i]));
                sp.m_150109_().m_6836_(0, stack("veilcleaver"));
                sp.m_150109_().m_6836_(1, stack("entropy_glaive"));
                sp.m_150109_().m_6836_(2, stack("veil_piercer"));
                ItemStack tablet = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "mana_tablet")));
                tablet.m_41784_().m_128379_("creative", true);
                sp.m_150109_().m_6836_(8, tablet);
                // Selects hotbar slot 5, which nothing fills, so the armour is shown with an empty
                // hand.
                sp.m_150109_().f_35977_ = 5;
                sp.m_6021_(0.5, -60, 0.5);
            });
            mc.f_91074_.m_150109_().f_35977_ = 5;
            // Narrow the field of view for the run; restored at the end.
            fov[0] = mc.f_91066_.m_231837_().m_231551_();
            // A field of view of 50 for every shot in this scene.
            mc.f_91066_.m_231837_().m_231514_(50);
            camera(CameraType.THIRD_PERSON_FRONT, true);
            look(0, 0);
        });
        // Yaws in degrees for the model turn: front, two three-quarter views, side and back.
        int[] yaws = {0, 35, -35, 90, 180};
        String[] names = {"front", "q1", "q2", "side", "back"};
        for (int i = 0; i < yaws.length; i++) {
            final int k = i;
            // The first view waits 30 ticks after setup; the rest wait 4 ticks each.
            step(k == 0 ? 30 : 4, () -> AutoTest.yawOffset = yaws[k]);
            step(6, () -> shot("promo_obscurancia_" + names[k]));
        }
        // Slots 0 and 1, the Veilcleaver and the Entropy Glaive, shown from the 35-degree view.
        for (int w = 0; w <= 1; w++) {
            final int slot = w;
            step(4, () -> {
                AutoTest.yawOffset = 35;
                server(sp -> sp.m_150109_().f_35977_ = slot);
                mc.f_91074_.m_150109_().f_35977_ = slot;
            });
            step(12, () -> shot("promo_weapon_" + slot));
        }
        // The Veil Piercer drawn.
        step(4, () -> {
            server(sp -> sp.m_150109_().f_35977_ = 2);
            mc.f_91074_.m_150109_().f_35977_ = 2;
        });
        // Holds the use key while using the Veil Piercer in slot 2; it is released after the two
        // draw shots.
        step(10, () -> {
            mc.f_91066_.f_92095_.m_7249_(true);
            mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
        });
        step(8, () -> shot("promo_bow_draw_q1"));
        step(2, () -> AutoTest.yawOffset = 90);
        step(4, () -> shot("promo_bow_draw_side"));
        step(2, () -> mc.f_91066_.f_92095_.m_7249_(false));
        // Flying, seen from behind.
        step(20, () -> {
            // Model turned 180 degrees for the back view while flying; flight is switched off in
            // the next armour step.
            AutoTest.yawOffset = 180;
            server(sp -> {
                sp.m_150109_().f_35977_ = 0;
                sp.m_150110_().f_35935_ = true;
                sp.m_6885_();
                sp.m_6021_(0.5, -59, 0.5);
            });
            mc.f_91074_.m_150109_().f_35977_ = 0;
            mc.f_91074_.m_150110_().f_35935_ = true;
        });
        step(16, () -> shot("promo_wings_back"));
        step(2, () -> AutoTest.yawOffset = 35);
        step(6, () -> shot("promo_wings_q1"));
        // Then the Dark Terrasteel set and the Dark Terrablade.
        step(4, () -> {
            server(sp -> {
                sp.m_150110_().f_35935_ = false;
                sp.m_6885_();
                // Swaps in the Dark Terrasteel pieces slot by slot and returns to the empty slot
                // 5.
                for (int i = 0; i < 4; i++) sp.m_8061_(slots[i], stack(dark[i]));
                sp.m_150109_().m_6836_(3, stack("dark_terrablade"));
                sp.m_150109_().f_35977_ = 5;
                sp.m_6021_(0.5, -60, 0.5);
            });
            mc.f_91074_.m_150110_().f_35935_ = false;
            mc.f_91074_.m_150109_().f_35977_ = 5;
        });
        for (int k = 0; k < yaws.length; k++) {
            final int i = k;
            step(i == 0 ? 20 : 4, () -> AutoTest.yawOffset = yaws[i]);
            step(6, () -> shot("promo_dark_terrasteel_" + names[i]));
        }
        step(4, () -> {
            AutoTest.yawOffset = 35;
            server(sp -> sp.m_150109_().f_35977_ = 3);
            mc.f_91074_.m_150109_().f_35977_ = 3;
        });
        step(12, () -> shot("promo_weapon_3"));
        step(2, () -> {
            AutoTest.yawOffset = 0;
            // Restores the field of view saved in the first step.
            mc.f_91066_.m_231837_().m_231514_(fov[0]);
        });
    }

    /** Two filled Corrupted Mana Pools after wand use, with a vial on each. */
    private static void poolEffectsScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("time set 18000");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                set(l, 0, 3, ModBlocks.CORRUPTED_MANA_POOL.get());
                set(l, 3, 3, ModBlocks.CORRUPTED_MANA_POOL.get());
                // Filled, then used with a wand.
                if (l.m_7702_(new BlockPos(0, -60, 3)) instanceof CorruptedManaPoolBlockEntity pool) {
                    // The wand is used on this pool twice: once here, and once below while the
                    // player sneaks.
                    pool.receiveDarkana(150_000);
                    pool.onUsedByWand(sp, ItemStack.f_41583_, Direction.UP);
                }
                // The second pool gets 100,000 Darkana and no wand use.
                if (l.m_7702_(new BlockPos(3, -60, 3)) instanceof CorruptedManaPoolBlockEntity otherPool)
                    otherPool.receiveDarkana(100_000);
                // An empty vial on one pool and a full one on the other.
                ItemStack empty = new ItemStack(ModItems.DARKANA_VIAL.get());
                ItemStack full = new ItemStack(ModItems.DARKANA_VIAL.get());
                ((DarkanaVialItem) full.m_41720_()).addDarkana(full, 40_000);
                // The wand again, this time while sneaking.
                sp.m_20260_(true);
                if (l.m_7702_(new BlockPos(0, -60, 3)) instanceof CorruptedManaPoolBlockEntity pool) {
                    pool.onUsedByWand(sp, ItemStack.f_41583_, Direction.UP);
                }
                sp.m_20260_(false);
                // Each pair is an x position and a vial: the empty vial sits above the first pool
                // at x 0.5 and the full one, holding 40,000 Darkana, above the second at 3.5, both
                // at y -59.55 and z 3.5.
                for (Object[] it : new Object[][]{{0.5, empty}, {3.5, full}}) {
                    ItemEntity e = new ItemEntity(l, (double) it[0], -59.55, 3.5,
                            (ItemStack) it[1]);
                    e.m_20334_(0, 0, 0);
                    l.m_7967_(e);
                }
                sp.m_150109_().m_6836_(0, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "twig_wand"))));
                sp.m_150109_().f_35977_ = 0;
                sp.m_6021_(2, -60, 0.4);
            });
            camera(CameraType.FIRST_PERSON, false);
            look(0, 30);
        });
        step(40, () -> shot("poolfx_a"));
        step(6, () -> shot("poolfx_b"));
        // Yaw 26 turns toward -x, onto the first pool: from 2, 0.4 to its centre at 0.5, 3.5, the
        // angle is atan2(1.5, 3.1), 25.8 degrees.
        step(2, () -> look(26, 18));
        step(10, () -> shot("poolfx_hud"));
    }

    /** The Convergence Core's crafting animation. */
    private static void coreOrbScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("time set 18000");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                // A 3x3 shimmerrock floor under the core.
                final BlockPos core = new BlockPos(0, -60, 4);
                Block shimmer = BuiltInRegistries.f_256975_.m_7745_(
                        new ResourceLocation("botania", "shimmerrock"));
                // Shimmerrock fills the 3 by 3 floor one block below the core, at y -61.
                for (int x = -1; x <= 1; x++)
                    for (int z = -1; z <= 1; z++)
                        l.m_7731_(core.m_7918_(x, -1, z), shimmer.m_49966_(), 3);
                // Corrupted Gaia pylons on the four corners.
                for (int sx : new int[]{-2, 2})
                    for (int sz : new int[]{-2, 2})
                        l.m_7731_(core.m_7918_(sx, 1, sz), ModBlocks.CORRUPTED_GAIA_PYLON.get().m_49966_(), 3);
                // The core is placed after its floor and pylons.
                l.m_7731_(core, ModBlocks.CONVERGENCE_CORE.get().m_49966_(), 3);
                // Loads Botania and mod ingredients, plus 500,000 mana and 50,000 Darkana.
                if (l.m_7702_(core) instanceof ConvergenceCoreBlockEntity c) {
                    c.insert(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "mana_diamond")).m_7968_());
                    c.insert(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "dragonstone")).m_7968_());
                    for (int i = 0; i < 2; i++)
                        c.insert(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "mana_pearl")).m_7968_());
                    c.insert(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "pixie_dust")).m_7968_());
                    for (int i = 0; i < 3; i++) c.insert(new ItemStack(ModItems.CORRUPTION_DUST.get()));
                    c.insert(new ItemStack(ModItems.CORRUPTED_MANA_SHARD.get()));
                    c.insert(new ItemStack(ModItems.RUNE_DEATH.get()));
                    c.receiveMana(500_000);
                    c.receiveDarkana(50_000);
                }
                sp.m_6021_(0.5, -60, -0.8);
            });
            camera(CameraType.FIRST_PERSON, true);
            look(0, -12);
        });
        step(30, () -> shot("coreorb_idle"));
        step(2, () -> server(sp -> {
            // Starts the craft through the wand call, passing no player.
            if (sp.m_284548_().m_7702_(new BlockPos(0, -60, 4)) instanceof ConvergenceCoreBlockEntity c)
                c.onUsedByWand(null, ItemStack.f_41583_, Direction.UP);
        }));
        // Shots at 70, 130, 174, 184, 192 and 204 ticks after the start.
        step(70, () -> shot("coreorb_rise"));
        step(60, () -> shot("coreorb_swell"));
        step(44, () -> shot("coreorb_fall"));
        step(10, () -> shot("coreorb_fall_b"));
        step(8, () -> shot("coreorb_impact"));
        step(12, () -> shot("coreorb_after"));
    }

    /** Every spread of the mod's lexicon entries; each entry lists its page count. */
    private static void lexiconAllScene(Minecraft mc) {
        // Each entry pairs a name under veil_of_corruption with its page count.
        Object[][] entries = {
            {"intro", 3}, {"corrupted_pylon", 5}, {"veil_rift", 4}, {"veil_eye", 2},
            {"veil_runes", 3}, {"convergence_core", 10},
            {"wither_lotus", 3}, {"bloody_orchid", 3}, {"entropy_bloom", 3}, {"umbral_lily", 3},
            {"veil_thistle", 3},
            {"corrupted_network", 9}, {"corrupted_pools", 6}, {"darkana_altar", 11},
            {"corrupted_gaia", 4}, {"terra_gear", 8}, {"veil_weapons", 5},
            {"void_vessel", 4}, {"mastery", 5},
        };
        step(10, () -> {
            // Unlock every entry.
            command("advancement grant @p everything");
            // Closes any open screen before the first entry opens.
            mc.m_91152_(null);
        });
        for (Object[] e : entries) {
            String name = (String) e[0];
            // Pages advance by two, one shot per open spread: 10 pages give 0, 2, 4, 6 and 8, and
            // 11 pages give six spreads, up to 10.
            for (int page = 0; page < (int) e[1]; page += 2) {
                final int p = page;
                // Each spread takes 20 ticks: 12 to open it and 8 before the shot.
                step(12, () -> PatchouliAPI.get().openBookEntry(
                        new ResourceLocation("botania", "lexicon"),
                        new ResourceLocation("botania", "veil_of_corruption/" + name), p));
                step(8, () -> shot("lex_" + name + "_" + p));
            }
        }
        step(2, () -> mc.m_91152_(null));
    }

    /** The Corrupted Gaia Pylon beside Botania's, then in hand. */
    private static void pylonScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                // Botania's Gaia pylon beside it.
                l.m_7731_(new BlockPos(-1, -60, 3),
                        BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania", "gaia_pylon")).m_49966_(), 3);
                set(l, 1, 3, ModBlocks.CORRUPTED_GAIA_PYLON.get());
                // Viewpoint 2.4 blocks in front of the two pylons at x -1 and 1, with the mod's
                // pylon also in hotbar slot 0.
                sp.m_6021_(0.5, -60, 0.6);
                sp.m_150109_().m_6836_(0, new ItemStack(ModItems.CORRUPTED_GAIA_PYLON.get()));
                sp.m_150109_().f_35977_ = 0;
            });
            camera(CameraType.FIRST_PERSON, true);
            look(0, 22);
        });
        step(50, () -> shot("pylon_world"));
        step(10, () -> shot("pylon_world_b"));
        // Shows the GUI again and turns the pitch to -10 for the in-hand view.
        step(2, () -> {
            camera(CameraType.FIRST_PERSON, false);
            if (mc.f_91074_ != null) mc.f_91074_.m_150109_().f_35977_ = 0;
            look(0, -10);
        });
        step(20, () -> shot("pylon_hand"));
    }

    /** The Veil Rift with corrupted mobs before it, then mobs spawned from it. */
    private static void riftScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            command("difficulty normal");
            command("time set 18000");
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                sp.m_143403_(GameType.CREATIVE);
                set(l, 0, 9, ModBlocks.VEIL_RIFT.get());
                // Five entity types in a row from x -3.5 to 4.5, two blocks apart on z 5.5, facing
                // yaw 180.
                EntityType<?>[] types = {
                        EntityType.f_20501_,
                        EntityType.f_20524_,
                        EntityType.f_20479_,
                        EntityType.f_20526_,
                        EntityType.f_20458_};
                for (int i = 0; i < types.length; i++) {
                    var e = types[i].m_20615_(l);
                    // Types whose created entity is null or not a Mob are skipped.
                    if (!(e instanceof Mob m)) continue;
                    m.m_7678_(-4 + i * 2 + 0.5, -60, 5.5, 180, 0);
                    m.m_5616_(180);
                    m.m_5618_(180);
                    // A slime is set to size 3 before it is added.
                    if (m instanceof Slime s) s.m_7839_(3, true);
                    m.m_21557_(true);
                    m.m_21530_();
                    l.m_7967_(m);
                    // Corrupted with the rift's position, after the mob has been added to the
                    // level.
                    CorruptedMobHandler.corrupt(m, new BlockPos(0, -60, 9));
                }
                sp.m_6021_(0.5, -60, 0.5);
            });
            camera(CameraType.FIRST_PERSON, true);
            look(0, 12);
        });
        step(60, () -> shot("rift_mobs"));
        step(2, () -> {
            server(sp -> sp.m_6021_(-2.5, -60, 2.6));
            look(0, 2);
        });
        step(20, () -> shot("rift_mobs_close"));
        step(2, () -> {
            server(sp -> sp.m_6021_(1.5, -60, 3.2));
            look(0, 22);
        });
        step(20, () -> shot("rift_mobs_close_b"));
        // Third person, from the rift's side.
        step(2, () -> {
            camera(CameraType.THIRD_PERSON_BACK, true);
            server(sp -> sp.m_6021_(-2.5, -60, 9.5));
            look(180, 10);
        });
        step(20, () -> shot("rift_mobs_back"));
        step(2, () -> {
            camera(CameraType.FIRST_PERSON, true);
            // Kills every non-player before the rift spawns.
            command("kill @e[type=!player]");
        });
        // Four spawns straight from the rift.
        step(30, () -> {
            server(sp -> {
                // Four spawns from the rift, then the viewpoint rises two blocks, to y -58.
                for (int i = 0; i < 4; i++) CorruptedMobHandler.spawnFromRift(sp.m_284548_(), new BlockPos(0, -60, 9));
                sp.m_6021_(0.5, -58, 1.5);
            });
        });
        step(2, () -> look(0, 20));
        step(30, () -> shot("rift_spawns"));
    }

    /** The three spreader tiers on filled pools, bound to one target pool, and the Darkana spreader. */
    private static void spreadersScene(Minecraft mc) {
        step(10, () -> {
            clearArea();
            server(sp -> {
                ServerLevel l = sp.m_284548_();
                Block[] spreaders = {ModBlocks.CORRUPTED_MANA_SPREADER.get(),
                        ModBlocks.GREATER_CORRUPTED_MANA_SPREADER.get(), ModBlocks.UNLEASHED_MANA_SPREADER.get()};
                // The pool every spreader is bound to.
                set(l, 0, -3, ModBlocks.CORRUPTED_MANA_POOL.get());
                // Columns at x -3, 0 and 3, with the unleashed pool in the third. Each spreader
                // sits one block above its pool, at y -59, and every one is bound to the pool at
                // 0, -60, -3.
                for (int i = 0; i < 3; i++) {
                    int x = -3 + i * 3;
                    set(l, x, 5, i == 2 ? ModBlocks.UNLEASHED_MANA_POOL.get() : ModBlocks.CORRUPTED_MANA_POOL.get());
                    set(l, x, 5, spreaders[i], 1);
                    // 400,000 Darkana into each source pool before binding.
                    if (l.m_7702_(new BlockPos(x, -60, 5)) instanceof CorruptedManaPoolBlockEntity pool)
                        pool.receiveDarkana(400_000);
                    bind(l, sp, new BlockPos(x, -59, 5), new BlockPos(0, -60, -3));
                }
                set(l, -2, 2, ModBlocks.DARKANA_SPREADER.get());
                sp.m_6021_(0.5, -59.2, 0.5);
            });
            camera(CameraType.FIRST_PERSON, true);
            look(0, 12);
        });
        step(50, () -> shot("spreaders_front"));
        step(2, () -> {
            server(sp -> sp.m_6021_(5.5, -59.2, 7.5));
            look(125, 15);
        });
        step(20, () -> shot("spreaders_back"));
        step(2, () -> {
            server(sp -> sp.m_6021_(0.5, -58.9, 3.0));
            look(0, 25);
        });
        step(20, () -> shot("spreaders_close"));
        // Two more close shots, 5 and 10 ticks after the first.
        step(5, () -> shot("spreaders_close_t5"));
        step(5, () -> shot("spreaders_close_t10"));
    }

    /** The lexicon: the intro, the mod's category, Botania's basics and selected entry pages. */
    private static void lexiconScene(Minecraft mc) {
        step(10, () -> {
            // Unlock every entry.
            command("advancement grant @p everything");
            mc.m_91152_(null);
        });
        // Opens the intro at page 0, 20 ticks after unlocking.
        step(20, () -> PatchouliAPI.get().openBookEntry(
                new ResourceLocation("botania", "lexicon"),
                new ResourceLocation("botania", "veil_of_corruption/intro"), 0));
        step(30, () -> shot("lexicon_intro"));
        // The mod's category page.
        step(2, () -> {
            // Builds the category screen by hand from the book registry. Unlike the basics step
            // below, it does not check for a missing book or category; a missing one throws, and
            // the tick loop logs the step as failed.
            Book book = BookRegistry.INSTANCE.books
                    .get(new ResourceLocation("botania", "lexicon"));
            BookCategory category = book.getContents().categories
                    .get(new ResourceLocation("botania", "veil_of_corruption"));
            book.getContents().openLexiconGui(new GuiBookCategory(book, category), false);
        });
        step(30, () -> shot("lexicon_category"));
        // Botania's basics category, if present.
        step(2, () -> {
            Book book = BookRegistry.INSTANCE.books
                    .get(new ResourceLocation("botania", "lexicon"));
            BookCategory category = book.getContents().categories
                    .get(new ResourceLocation("botania", "basics"));
            // Opens basics only when it is found; otherwise the previous screen stays up for the
            // next shot.
            if (category != null)
                book.getContents().openLexiconGui(
                        new GuiBookCategory(book, category), false);
        });
        step(30, () -> shot("lexicon_category_botania"));
        step(2, () -> PatchouliAPI.get().openBookEntry(
                new ResourceLocation("botania", "lexicon"),
                new ResourceLocation("botania", "veil_of_corruption/convergence_core"), 4));
        step(30, () -> shot("lexicon_convergence"));
        step(2, () -> PatchouliAPI.get().openBookEntry(
                new ResourceLocation("botania", "lexicon"),
                new ResourceLocation("botania", "veil_of_corruption/darkana_altar"), 2));
        step(30, () -> shot("lexicon_altar"));
        step(2, () -> PatchouliAPI.get().openBookEntry(
                new ResourceLocation("botania", "lexicon"),
                new ResourceLocation("botania", "veil_of_corruption/umbral_lily"), 0));
        step(30, () -> shot("lexicon_umbral_lily"));
        step(2, () -> PatchouliAPI.get().openBookEntry(
                new ResourceLocation("botania", "lexicon"),
                new ResourceLocation("botania", "veil_of_corruption/veil_thistle"), 2));
        step(30, () -> shot("lexicon_veil_thistle"));
        // Each pair is an entry and a page; the page string is parsed when the step runs.
        for (String[] e : new String[][]{{"void_vessel", "0"}, {"void_vessel", "2"}, {"mastery", "1"},
                {"veil_eye", "0"}, {"wither_lotus", "0"}, {"corrupted_pools", "0"}}) {
            step(2, () -> PatchouliAPI.get().openBookEntry(
                    new ResourceLocation("botania", "lexicon"),
                    new ResourceLocation("botania", "veil_of_corruption/" + e[0]), Integer.parseInt(e[1])));
            step(30, () -> shot("lexicon_" + e[0] + "_" + e[1]));
        }
        step(2, () -> mc.m_91152_(null));
    }

    private static void setup() {
        Minecraft mc = Minecraft.m_91087_();
        // Turns command feedback off first, so the commands that follow post nothing to chat.
        command("gamerule sendCommandFeedback false");
        // Time 18000 when the scene string contains "night", 6000 otherwise.
        command("time set " + (SCENE.contains("night") ? "18000" : "6000"));
        command("weather clear");
        // Removes every non-player entity left over from an earlier run.
        command("kill @e[type=!player]");

        // No tutorial hints or toasts.
        mc.m_91301_().m_120588_(TutorialSteps.NONE);
        mc.m_91300_().m_94919_();

        // Resets the player's position and clears the inventory on the server.
        server(sp -> {
            sp.m_6021_(0.5, -60, 0.5);
            sp.m_150109_().m_6211_();
        });
        // Clear the chat.
        mc.f_91065_.m_93076_().m_93795_(false);
    }

    /**
     * Builds the summon site at the origin: a floor at y -61, the centre block at 0, -60, 0 that
     * the summon calls target, and four pylons.
     */
    private static void buildArena(ServerLevel l, boolean vessel) {
        // A 3x3 floor with Dark Terrasteel corners, and a block at its centre.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) {
                // The corners are the four cells where both x and z are non-zero, (-1,-1), (-1,1),
                // (1,-1) and (1,1); the other five cells get the plain floor block.
                boolean corner = x != 0 && z != 0;
                l.m_7731_(new BlockPos(x, -61, z), corner
                        ? ModBlocks.DARK_TERRASTEEL_BLOCK.get().m_49966_()
                        : Blocks.f_50075_.m_49966_(), 3);
            }
        l.m_7731_(new BlockPos(0, -60, 0), Blocks.f_50273_.m_49966_(), 3);
        // Four pylons: the mod's for the Void Vessel, Botania's otherwise.
        Block pylon = vessel ? ModBlocks.CORRUPTED_GAIA_PYLON.get()
                : BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania", "gaia_pylon"));
        // Pylons at x and z of -4 and 4, at y -59.
        for (int sx : new int[]{-4, 4})
            for (int sz : new int[]{-4, 4})
                l.m_7731_(new BlockPos(sx, -59, sz), pylon.m_49966_(), 3);
    }

    /**
     * Resets a 33 by 33 area centred on the origin: air from y -60 to -40, grass at y -61, and no
     * entities but players. Its commands are queued on the server ahead of the calling step's own
     * server task, so the reset runs first and the new placements survive it.
     */
    private static void clearArea() {
        command("fill -16 -60 -16 16 -40 16 air");
        command("fill -16 -61 -16 16 -61 16 grass_block");
        command("kill @e[type=!player]");
    }

    /**
     * Places the block at y -60, the layer on top of the floor.
     */
    private static void set(ServerLevel l, int x, int z, Block b) {
        set(l, x, z, b, 0);
    }

    private static void set(ServerLevel l, int x, int z, Block b, int dy) {
        // Update flag 3 notifies neighbours and sends the change to clients.
        l.m_7731_(new BlockPos(x, -60 + dy, z), b.m_49966_(), 3);
    }

    /**
     * Binds only when a corrupted spreader block entity is at the position; otherwise nothing
     * happens and nothing is logged.
     */
    private static void bind(ServerLevel l, ServerPlayer sp, BlockPos spreader, BlockPos target) {
        if (l.m_7702_(spreader) instanceof CorruptedSpreaderBlockEntity s)
            s.bindTo(sp, ItemStack.f_41583_, target, Direction.UP);
    }

    /**
     * Builds an item in the mod's namespace from its path, for example stack("veilcleaver").
     */
    private static ItemStack stack(String path) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(SolneVo.id(path)));
    }

    /**
     * Each delay is relative to the previous step added, not to the start: step(10) followed by
     * step(30) runs at at + 10 and at + 40.
     */
    private static void step(int delay, Runnable r) {
        at += delay;
        STEPS.add(new Step(at, r));
    }

    /**
     * Server work is queued with execute on the integrated server, so it runs on the server
     * thread, out of step with the client code around it. Tasks queued in one step keep their
     * order. With no server or no local player, nothing is queued.
     */
    private static void server(Consumer<ServerPlayer> c) {
        Minecraft mc = Minecraft.m_91087_();
        IntegratedServer server = mc.m_91092_();
        if (server == null || mc.f_91074_ == null) return;
        server.execute(() -> {
            // Finds the server copy of the local player by UUID when the task runs; if that player
            // is gone, the task does nothing.
            ServerPlayer sp = server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
            if (sp != null) c.accept(sp);
        });
    }

    /**
     * Runs cmd, without a leading slash, from the server player's command source with 4 passed for
     * its level, on the server thread through server().
     */
    private static void command(String cmd) {
        server(sp -> sp.f_8924_.m_129892_().m_230957_(
                sp.m_20203_().m_81325_(4).m_81324_(), cmd));
    }

    private static void shot(String name) {
        Minecraft mc = Minecraft.m_91087_();
        // Saves voc_<name>.png through the client's screenshot helper into the game directory and
        // logs the message it reports.
        Screenshot.m_92295_(mc.f_91069_, "voc_" + name + ".png", mc.m_91385_(),
                msg -> SolneVo.LOGGER.info("[autotest] {}", msg.getString()));
    }

    /**
     * Writes yaw to every rotation setter and field below and pitch to two of them, so every
     * stored copy holds the same angle.
     */
    private static void look(float yaw, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        mc.f_91074_.m_146922_(yaw);
        mc.f_91074_.f_19859_ = yaw;
        mc.f_91074_.m_5616_(yaw);
        mc.f_91074_.f_20886_ = yaw;
        mc.f_91074_.f_20883_ = yaw;
        mc.f_91074_.f_20884_ = yaw;
        mc.f_91074_.m_146926_(pitch);
        mc.f_91074_.f_19860_ = pitch;
    }

    /**
     * Sets the camera type and stores hideGui in the options as a plain field write.
     */
    private static void camera(CameraType type, boolean hideGui) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91066_.m_92157_(type);
        mc.f_91066_.f_92062_ = hideGui;
    }

    /**
     * A scheduled action: the absolute tick computed by step() and the code to run at that tick.
     */
    private record Step(int at, Runnable action) {}
}
