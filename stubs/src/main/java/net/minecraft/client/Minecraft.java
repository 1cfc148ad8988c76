// Stand-in for Minecraft's Minecraft: only what solnevo calls, not the real game.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLPaths;


/**
 * The stand-in client: one instance holding the level, player, options, font, gui and screen.
 * No window and no pixels. Set the world with {@link #setLevel} / {@link #setPlayer} so the
 * run-time and readable field names stay the same object.
 */
public class Minecraft {
  private static Minecraft instance;

  public LocalPlayer f_91074_;
  public LocalPlayer player;
  public ClientLevel f_91073_;
  public ClientLevel level;
  public final Options f_91066_;
  public final Font f_91062_ = new Font();
  public final Gui f_91065_;
  private final BlockEntityRenderDispatcher blockEntityRenderDispatcher =
      new BlockEntityRenderDispatcher();
  private final EntityModelSet entityModels =
      new EntityModelSet();
  /** game mode */
  public MultiPlayerGameMode f_91072_;
  /** game renderer */
  public final GameRenderer f_91063_ = new GameRenderer();
  /** crosshair target */
  public HitResult f_91077_;
  /** game directory */
  public final File f_91069_;
  /** open screen */
  public Screen f_91080_;
  /** particle engine */
  public final ParticleEngine f_91061_ = new ParticleEngine();

  /**
   * Fixed at 800 by 480 here; the game's window follows its display settings.
   */
  private final Window window = new Window(800, 480);
  private final RenderBuffers renderBuffers = new RenderBuffers();
  private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
  private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
  private final ItemRenderer itemRenderer = new ItemRenderer();
  private final ModelManager modelManager = new ModelManager();
  private final TextureManager textureManager = new TextureManager();
  private final SoundManager soundManager = new SoundManager();
  private final Tutorial tutorial = new Tutorial();
  private final ToastComponent toasts = new ToastComponent();
  private final LevelStorageSource levelSource;
  private final WorldOpenFlows worldOpenFlows;
  private final RenderTarget mainTarget = new RenderTarget(800, 480);
  private IntegratedServer singleplayerServer;
  private boolean paused;
  private float partialTick;
  private boolean running = true;

  public Minecraft(File gameDirectory) {
    this.f_91069_ = gameDirectory;
    this.f_91066_ = new Options(gameDirectory);
    this.f_91065_ = new ForgeGui(this);
    this.levelSource = new LevelStorageSource(new File(gameDirectory, "saves"));
    this.worldOpenFlows = new WorldOpenFlows(this, levelSource);
    instance = this;
  }

  /** getInstance; creates a client rooted at Forge's game directory on first use. */
  public static Minecraft m_91087_() {
    // The game never builds a client here; its getInstance only returns the one made at startup.
    if (instance == null) {
      new Minecraft(FMLPaths.GAMEDIR.get().toFile());
    }
    return instance;
  }

  public static Minecraft getInstance() {
    return m_91087_();
  }

  /** Puts a client level in place (or null), keeping both field names in step. */
  public void setLevel(ClientLevel level) {
    this.f_91073_ = level;
    this.level = level;
  }

  /** Puts the local player in place (or null), keeping both field names in step. */
  public void setPlayer(LocalPlayer player) {
    this.f_91074_ = player;
    this.player = player;
    if (player != null && f_91072_ == null) {
      f_91072_ = new MultiPlayerGameMode(this);
    }
  }

  /** Starts a single-player world with default settings (survival). */
  public void startIntegratedWorld(String levelId, long seed) {
    startIntegratedWorld(levelId, seed, null);
  }

  /**
   * Starts a single-player world: an integrated server with that seed and settings (game rules,
   * difficulty, the player's game mode), kept in the world's folder under saves, whose overworld
   * is flat; the player joins it as a ServerPlayer (an operator, permission level 2, as the
   * world's owner) and as the local player in a client level. The two ends of the connection
   * (ClientPacketListener and ServerGamePacketListenerImpl) keep the client level and player in
   * step with the server.
   */
  public void startIntegratedWorld(String levelId, long seed, LevelSettings settings) {
    IntegratedServer server = new IntegratedServer(seed, levelSource.create(levelId));
    if (settings != null) server.applySettings(settings);
    setSingleplayerServer(server);
    ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD, seed);
    setLevel(clientLevel);
    ClientPacketListener connection = new ClientPacketListener(this);
    LocalPlayer local = new LocalPlayer(clientLevel,
        new GameProfile(UUID.nameUUIDFromBytes(levelId.getBytes()), "Player"), connection);
    clientLevel.m_7967_(local);
    setPlayer(local);
    ServerPlayer serverPlayer = new ServerPlayer(server, server.m_129783_(), local.m_36316_());
    serverPlayer.m_143403_(settings != null ? settings.gameType() : GameType.SURVIVAL);
    // A fixed spot above the floor here; the game places a new player at the world spawn.
    serverPlayer.m_7678_(0.5, IntegratedServer.FLOOR_TOP, 0.5, 0f, 0f);
    server.m_6846_().op(serverPlayer.m_20148_(), IntegratedServer.OWNER_PERMISSION_LEVEL);
    server.m_6846_().m_11261_(new Connection(PacketFlow.SERVERBOUND), serverPlayer);
    connection.connect(new ServerGamePacketListenerImpl(server, serverPlayer, connection));
    connection.server().sendChanges();
    if (worldJoiner != null) {
      worldJoiner.accept(this);
    }
    MinecraftForge.EVENT_BUS.post(
        new ClientPlayerNetworkEvent.LoggingIn(local));
    m_91152_(null);
  }

  /**
   * Leaves the world: posts ClientPlayerNetworkEvent.LoggingOut, then stops the integrated server
   * (which saves the world) and drops level, player and server.
   */
  public void leaveWorld() {
    MinecraftForge.EVENT_BUS.post(
        new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
    if (f_91074_ != null && f_91074_.f_108617_.server() != null) {
      f_91074_.f_108617_.server().disconnect();
    }
    if (singleplayerServer != null) singleplayerServer.stopServer();
    setPlayer(null);
    setLevel(null);
    f_91072_ = null;
    singleplayerServer = null;
    f_91061_.clear();
    f_91065_.bossEvents().clear();
  }

  /** Optional hook run after a world starts (e.g. to add the server-side player). */
  public Consumer<Minecraft> worldJoiner;

  public void setSingleplayerServer(IntegratedServer server) {
    this.singleplayerServer = server;
  }

  /** Removes the old screen, initialises the new one at the window's gui size. */
  public void m_91152_(Screen screen) {
    // Null stays null here; the game opens the title screen when no level is loaded, or the death
    // screen for a dying player.
    if (f_91080_ != null) {
      f_91080_.m_7861_();
    }
    f_91080_ = screen;
    // Computed only when the screen changes; the game recomputes pause every frame and does not
    // pause a world opened to LAN.
    paused = screen != null && screen.m_7043_() && singleplayerServer != null;
    if (screen != null) {
      screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
  }

  /**
   * The attack key. With the crosshair on nothing, posts LeftClickEmpty, resets the
   * player's attack strength and swings the main hand. Attacking or mining what the crosshair
   * holds is not modelled on the client stand-in: that case returns false and does nothing.
   */
  public boolean m_91277_() {
    if (f_91074_ == null || f_91077_ != null && f_91077_.m_6662_() != HitResult.Type.MISS) {
      return false;
    }
    MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(f_91074_));
    // No miss cooldown is set here, unlike the game, which sets one when the game mode has miss
    // time.
    f_91074_.m_36334_();
    f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    return false;
  }

  /**
   * One tick: the player's movement goes to the integrated server, which ticks (when not
   * paused) and sends the client what changed; then ClientTickEvent START/END around the screen, gui, client level (entities, block-entity tickers, blocks' animate ticks around the player), particle and sound ticks.
   */
  public void tick() {
    // Here the server ticks in step on this thread before the client tick; the game runs the
    // integrated server on its own thread.
    if (singleplayerServer != null && !paused) {
      ClientPacketListener connection = f_91074_ != null ? f_91074_.f_108617_ : null;
      if (connection != null) connection.sendPosition(f_91074_);
      singleplayerServer.tickServer();
      if (connection != null && connection.server() != null) connection.server().sendChanges();
    }
    MinecraftForge.EVENT_BUS.post(
        new TickEvent.ClientTickEvent(TickEvent.Phase.START));
    if (f_91080_ != null) {
      f_91080_.m_86600_();
    }
    // The use key let go while an item is in use: the use is released (on both sides).
    if (f_91074_ != null && f_91072_ != null && f_91074_.m_6117_() && !f_91066_.f_92095_.m_90857_()) {
      f_91072_.releaseUsingItem(f_91074_);
    }
    f_91065_.m_193832_(paused);
    if (!paused && f_91073_ != null) {
      f_91073_.tick();
      if (f_91074_ != null) {
        BlockPos at = f_91074_.m_20183_();
        f_91073_.m_104784_(at.m_123341_(), at.m_123342_(), at.m_123343_());
      }
      f_91061_.m_107388_();
    }
    soundManager.m_120389_(paused);
    MinecraftForge.EVENT_BUS.post(
        new TickEvent.ClientTickEvent(TickEvent.Phase.END));
  }

  /**
   * Draws one frame without pixels and returns what was drawn: level-stage events with the
   * camera at the player's eye, the held items in first person, particles, the HUD (when in a
   * world) and the open screen.
   */
  public GuiGraphics renderFrame(float partialTick) {
    this.partialTick = partialTick;
    if (f_91074_ != null && f_91073_ != null) {
      pick(partialTick);
      Camera camera = f_91063_.m_109153_();
      Entity viewer = m_91288_();
      camera.setup(viewer.m_20299_(partialTick), viewer.m_146908_(), viewer.m_146909_());
      ViewportEvent.ComputeCameraAngles angles =
          new ViewportEvent.ComputeCameraAngles(partialTick, camera.m_90590_(), camera.m_90589_(), 0f);
      MinecraftForge.EVENT_BUS.post(angles);
      camera.m_90572_(angles.getYaw(), angles.getPitch());
      if (f_91074_ != null) {
        // A fixed modifier of 1 whose result is not read; the game derives it from the player's
        // speed and item use.
        MinecraftForge.EVENT_BUS.post(
            new ComputeFovModifierEvent(f_91074_, 1f));
      }
      entityRenderDispatcher.m_114408_(camera);
      PoseStack pose = new PoseStack();
      Vec3 cam = camera.m_90583_();
      Frustum frustum = new Frustum();
      for (Entity e : new ArrayList<>(f_91073_.getAllEntities())) {
        renderEntity(e, cam, frustum, partialTick, pose);
      }
      for (BlockEntity be : new ArrayList<>(f_91073_.blockEntities())) {
        BlockPos p = be.m_58899_();
        pose.m_85836_();
        pose.m_85837_(p.m_123341_() - cam.f_82479_, p.m_123342_() - cam.f_82480_, p.m_123343_() - cam.f_82481_);
        // Always full-bright light here; the game reads block and sky light at each position.
        blockEntityRenderDispatcher.render(be, partialTick, pose, renderBuffers.m_110104_(), 0xF000F0,
            OverlayTexture.f_118083_);
        pose.m_85849_();
      }
      // The held items in first person go through the item renderer (the main hand on the right).
      if (f_91066_.m_92176_().m_90612_()) {
        itemRenderer.m_269128_(f_91074_.m_21205_(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 0xF000F0,
            OverlayTexture.f_118083_, new PoseStack(), renderBuffers.m_110104_(), f_91073_, f_91074_.m_19879_());
        itemRenderer.m_269128_(f_91074_.m_21206_(), ItemDisplayContext.FIRST_PERSON_LEFT_HAND, 0xF000F0,
            OverlayTexture.f_118083_, new PoseStack(), renderBuffers.m_110104_(), f_91073_, f_91074_.m_19879_());
      }
      // Only two stages are posted; Forge posts further ones such as after sky, solid blocks,
      // entities and weather.
      for (RenderLevelStageEvent.Stage stage : List.of(
          RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_LEVEL)) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, partialTick, camera));
      }
      f_91061_.render();
      renderBuffers.m_110104_().m_109911_();
    }
    GuiGraphics graphics = new GuiGraphics(this);
    if (f_91074_ != null && f_91073_ != null) {
      f_91065_.m_280421_(graphics, partialTick);
    }
    if (f_91080_ != null) {
      f_91080_.renderWithEvents(graphics, 0, 0, partialTick);
    }
    renderBuffers.m_110104_().m_109911_();
    return graphics;
  }

  /**
   * pick: the crosshair target, the first block outline along the camera entity's look within
   * {@link #REACH} blocks. Entities are not picked.
   */
  private static final double REACH = 5;

  private void pick(float partialTick) {
    Entity viewer = m_91288_();
    Vec3 eye = viewer.m_20299_(partialTick);
    // Reach is fixed at five; the game takes the game mode's pick range, shorter outside creative.
    f_91077_ = ProjectileUtil.clipBlocks(f_91073_, eye, eye.m_82549_(viewer.m_20252_(partialTick).m_82490_(REACH)), true);
  }

  private <E extends Entity> void renderEntity(E e, Vec3 cam,
      Frustum frustum, float partialTick,
      PoseStack pose) {
    EntityRenderer<? super E> r = entityRenderDispatcher.m_114382_(e);
    // The game also draws the camera entity in first person while it sleeps.
    if (r == null || e == m_91288_() && f_91066_.m_92176_().m_90612_()) {
      return;
    }
    if (!r.m_5523_(e, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) {
      return;
    }
    Vec3 at = e.m_20318_(partialTick);
    entityRenderDispatcher.m_114384_(e, at.f_82479_ - cam.f_82479_, at.f_82480_ - cam.f_82480_,
        at.f_82481_ - cam.f_82481_, e.m_146908_(), partialTick, pose, renderBuffers.m_110104_(), 0xF000F0);
  }

  public Window m_91268_() {
    return window;
  }

  /** The partial tick of the frame. */
  public float m_91296_() {
    return partialTick;
  }

  public boolean m_91104_() {
    return paused;
  }

  public boolean isPaused() {
    return m_91104_();
  }

  public IntegratedServer m_91092_() {
    return singleplayerServer;
  }

  /** The camera entity: the player. */
  public Entity m_91288_() {
    // Always the player here; the game's camera entity can be another entity being spectated.
    return f_91074_;
  }

  public BlockRenderDispatcher m_91289_() {
    return blockRenderer;
  }

  public EntityRenderDispatcher m_91290_() {
    return entityRenderDispatcher;
  }

  public BlockEntityRenderDispatcher m_167982_() {
    return blockEntityRenderDispatcher;
  }

  public EntityModelSet m_167973_() {
    return entityModels;
  }

  public ItemRenderer m_91291_() {
    return itemRenderer;
  }

  public ModelManager m_91304_() {
    return modelManager;
  }

  public TextureManager m_91097_() {
    return textureManager;
  }

  /** Sprite lookup in an atlas. */
  public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
    return sprite -> textureManager.sprite(atlas, sprite);
  }

  public SoundManager m_91106_() {
    return soundManager;
  }

  public SoundManager getSoundManager() {
    return m_91106_();
  }

  public RenderBuffers m_91269_() {
    return renderBuffers;
  }

  public WorldOpenFlows m_231466_() {
    return worldOpenFlows;
  }

  public LevelStorageSource m_91392_() {
    return levelSource;
  }

  public void m_91395_() {
    running = false;
  }

  public boolean isRunning() {
    return running;
  }

  public RenderTarget m_91385_() {
    return mainTarget;
  }

  public Tutorial m_91301_() {
    return tutorial;
  }

  public ToastComponent m_91300_() {
    return toasts;
  }
}
