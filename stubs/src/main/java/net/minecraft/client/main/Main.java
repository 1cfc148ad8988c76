// Stand-in for Minecraft's client Main: only what solnevo calls, not the real game.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The client start: loads the mod on the client side, shows the title screen and, unless
 * something there (AutoTest) opens a world, creates or opens the flat world "New World" with the
 * player on an integrated server. Then it runs ticks and frames, 20 a second (as fast as
 * possible with {@code -Dclient.fast=true}). Each line on standard input is the player's chat; a
 * line starting with "/" is the player's command. It stops when the game is told to stop or when
 * standard input ends, leaving the world, whose server saves it.
 */
public final class Main {
  private static final String WORLD = "New World";
  /**
   * Compared by identity in the loop, so a typed line with this text is still sent as chat.
   */
  private static final String END = new String("end of input");

  private Main() {
  }

  /**
   * The arguments are ignored here; the game's main parses its launch options, and the game runs
   * its own loop and reads no standard input.
   */
  public static void main(String[] args) throws InterruptedException {
    ModLoader.load(Dist.CLIENT);
    Minecraft mc = Minecraft.m_91087_();
    mc.m_91152_(new TitleScreen());
    if (mc.f_91074_ == null) {
      openWorld(mc);
    }
    boolean fast = Boolean.getBoolean("client.fast");
    BlockingQueue<String> input = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> readInput(input), "stdin");
    reader.setDaemon(true);
    reader.start();
    System.out.println("[client] started; type chat or /commands");
    long next = System.nanoTime();
    boolean inputOpen = true;
    while (mc.isRunning()) {
      for (String line = input.poll(); line != null; line = input.poll()) {
        if (line == END) {
          inputOpen = false;
        } else {
          chat(mc, line);
        }
      }
      mc.tick();
      mc.renderFrame(1f);
      // The last lines' commands ran in this tick (on the server's task queue); then stop.
      if (!inputOpen) break;
      if (!fast) {
        next += TimeUnit.MILLISECONDS.toNanos(50);
        long wait = next - System.nanoTime();
        if (wait > 0) {
          Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        } else {
          next = System.nanoTime();
        }
      }
    }
    mc.leaveWorld();
    System.out.println("[client] stopped");
    System.exit(0);
  }

  /**
   * Creates the flat world the first time (survival, commands allowed), opens it afterwards, with
   * what was saved when the game last stopped.
   */
  public static void openWorld(Minecraft mc) {
    if (mc.m_91392_().m_78255_(WORLD)) {
      mc.m_231466_().m_233133_(mc.f_91080_, WORLD);
    } else {
      LevelSettings settings = new LevelSettings(WORLD, GameType.SURVIVAL, false, Difficulty.NORMAL, true,
          new GameRules(), WorldDataConfiguration.f_244649_);
      mc.m_231466_().m_233157_(WORLD, settings, new WorldOptions(0L, false, false), reg -> null);
    }
  }

  /** A typed line, sent as the player's chat (or command) to the server. */
  private static void chat(Minecraft mc, String line) {
    LocalPlayer p = mc.f_91074_;
    if (p == null || line.isBlank()) return;
    p.f_108617_.sendChat(line.strip());
  }

  private static void readInput(BlockingQueue<String> input) {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        input.add(line);
      }
    } catch (java.io.IOException e) {
      System.err.println("[client] standard input: " + e);
    }
    input.add(END);
  }
}
