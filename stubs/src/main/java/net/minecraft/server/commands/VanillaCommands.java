// Stand-in for Minecraft's vanilla commands: only what solnevo runs by text, not the real game.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The vanilla commands the mod's client scenes run by text, in their plainest form (permission
 * level 2): gamerule, time, weather, kill, fill, effect, gamemode, difficulty, advancement,
 * damage. Arguments are read from the rest of the line; entity selectors understand @p, @s, @e
 * and the options type=[!]id, limit=n and sort=nearest.
 */
public final class VanillaCommands {
  private VanillaCommands() {
  }

  /** A command body taking the words after the command's name. */
  private interface Body {
    int run(CommandSourceStack source, String[] args) throws CommandSyntaxException;
  }

  public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    add(dispatcher, "gamerule", VanillaCommands::gamerule);
    add(dispatcher, "time", VanillaCommands::time);
    add(dispatcher, "weather", VanillaCommands::weather);
    add(dispatcher, "kill", VanillaCommands::kill);
    add(dispatcher, "fill", VanillaCommands::fill);
    add(dispatcher, "effect", VanillaCommands::effect);
    add(dispatcher, "gamemode", VanillaCommands::gamemode);
    add(dispatcher, "difficulty", VanillaCommands::difficulty);
    add(dispatcher, "advancement", VanillaCommands::advancement);
    add(dispatcher, "damage", VanillaCommands::damage);
  }

  private static void add(CommandDispatcher<CommandSourceStack> dispatcher, String name, Body body) {
    dispatcher.register(Commands.literal(name).requires(s -> s.m_6761_(2))
        .executes(c -> body.run(c.getSource(), new String[0]))
        .then(Commands.argument("args", StringArgumentType.greedyString())
            .executes(c -> body.run(c.getSource(), words(c)))));
  }

  private static String[] words(CommandContext<CommandSourceStack> c) {
    return StringArgumentType.getString(c, "args").trim().split(" +");
  }

  private static CommandSyntaxException error(String message) {
    return new CommandSyntaxException(message);
  }

  private static String arg(String[] args, int i, String what) throws CommandSyntaxException {
    if (i >= args.length) throw error("Expected " + what);
    return args[i];
  }

  private static void ok(CommandSourceStack source, String message) {
    source.m_288197_(() -> Component.m_237113_(message), true);
  }

  // ---------------------------------------------------------------- commands

  private static int gamerule(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    String name = arg(args, 0, "a game rule");
    // Only boolean rules are found here; the game's gamerule also reads and sets integer rules.
    GameRules.Key<GameRules.BooleanValue> key = GameRules.byName(name);
    if (key == null) throw error("Unknown game rule: " + name);
    GameRules rules = source.server().m_129900_();
    if (args.length < 2) {
      ok(source, "Gamerule " + name + " is currently set to: " + rules.m_46207_(key));
      return rules.m_46207_(key) ? 1 : 0;
    }
    boolean value = bool(args[1]);
    rules.m_46170_(key).m_46246_(value, source.server());
    ok(source, "Gamerule " + name + " is now set to: " + value);
    return value ? 1 : 0;
  }

  /** time set day|TICKS */
  private static int time(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    if (!arg(args, 0, "set").equals("set")) throw error("Unknown time action: " + args[0]);
    String when = arg(args, 1, "a time");
    long time;
    try {
      // Only "day" and plain tick counts are read; the game also takes noon, night and midnight
      // and d, s and t units, and returns the day time modulo 24000.
      time = when.equals("day") ? 1000 : Long.parseLong(when);
    } catch (NumberFormatException e) {
      throw error("Invalid time: " + when);
    }
    for (ServerLevel l : source.server().m_129785_()) l.m_8615_(time);
    ok(source, "Set the time to " + time);
    return (int) (time % Integer.MAX_VALUE);
  }

  /** The stand-in's levels have no weather: the command is accepted and reported. */
  private static int weather(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    String kind = arg(args, 0, "clear, rain or thunder");
    if (!List.of("clear", "rain", "thunder").contains(kind)) throw error("Unknown weather: " + kind);
    ok(source, "Set the weather to " + kind);
    return 1;
  }

  private static int kill(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    List<Entity> targets = args.length == 0 ? self(source) : select(source, args[0]);
    for (Entity e : targets) e.m_6074_();
    ok(source, "Killed " + targets.size() + " entities");
    return targets.size();
  }

  private static int fill(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    // Only the plain form with a bare block id: no block state or NBT, no replace, destroy,
    // hollow, keep or outline mode and no volume limit, and filling nothing does not fail as it
    // does in the game.
    if (args.length < 7) throw error("Expected two corners and a block");
    BlockPos a = pos(source, args, 0);
    BlockPos b = pos(source, args, 3);
    Block block = BuiltInRegistries.f_256975_.m_7745_(id(args[6]));
    if (block == null || !BuiltInRegistries.f_256975_.containsKey(id(args[6]))) {
      throw error("Unknown block type '" + args[6] + "'");
    }
    BlockState state = block.m_49966_();
    ServerLevel level = source.level();
    int n = 0;
    for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++) {
      for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++) {
        for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++) {
          if (level.m_7731_(new BlockPos(x, y, z), state, 2)) n++;
        }
      }
    }
    ok(source, "Successfully filled " + n + " block(s)");
    return n;
  }

  private static int effect(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    String mode = arg(args, 0, "give or clear");
    List<Entity> targets = args.length > 1 ? select(source, args[1]) : self(source);
    int n = 0;
    if (mode.equals("give")) {
      MobEffect effect = mobEffect(arg(args, 2, "an effect"));
      int seconds = args.length > 3 ? integer(args[3]) : 30;
      int amplifier = args.length > 4 ? integer(args[4]) : 0;
      boolean hide = args.length > 5 && bool(args[5]);
      for (Entity e : targets) {
        if (e instanceof LivingEntity le
            && le.m_147207_(new MobEffectInstance(effect, seconds * 20, amplifier, false, !hide), source.entity())) {
          n++;
        }
      }
      // Reports success even when no target took the effect; the game fails the command then, and
      // likewise for clear below.
      ok(source, "Applied effect to " + n + " target(s)");
    } else if (mode.equals("clear")) {
      MobEffect effect = args.length > 2 ? mobEffect(args[2]) : null;
      for (Entity e : targets) {
        if (e instanceof LivingEntity le && (effect == null ? le.m_21219_() : le.m_21195_(effect))) n++;
      }
      ok(source, "Removed effects from " + n + " target(s)");
    } else {
      throw error("Unknown effect action: " + mode);
    }
    return n;
  }

  private static int gamemode(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    String name = arg(args, 0, "a game mode");
    GameType mode = switch (name) {
      case "survival" -> GameType.SURVIVAL;
      case "creative" -> GameType.CREATIVE;
      case "adventure" -> GameType.ADVENTURE;
      case "spectator" -> GameType.SPECTATOR;
      default -> throw error("Unknown game mode: " + name);
    };
    List<Entity> targets = args.length > 1 ? select(source, args[1]) : self(source);
    int n = 0;
    for (Entity e : targets) {
      if (e instanceof ServerPlayer p) {
        // Counts every player, also one already in that mode; the game counts only players whose
        // mode changed.
        p.m_143403_(mode);
        n++;
      }
    }
    ok(source, "Set game mode to " + name + " for " + n + " player(s)");
    return n;
  }

  private static int difficulty(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    MinecraftServer server = source.server();
    if (args.length == 0) {
      ok(source, "The difficulty is " + server.getDifficulty());
      return server.getDifficulty().ordinal();
    }
    Difficulty d;
    try {
      d = Difficulty.valueOf(args[0].toUpperCase(java.util.Locale.ROOT));
    } catch (IllegalArgumentException e) {
      throw error("Unknown difficulty: " + args[0]);
    }
    // Setting the difficulty it already has succeeds here, where the game fails with "The
    // difficulty did not change".
    server.setDifficulty(d);
    ok(source, "The difficulty has been set to " + args[0]);
    return d.ordinal();
  }

  /** advancement grant|revoke TARGETS everything|only ID */
  private static int advancement(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    String mode = arg(args, 0, "grant or revoke");
    if (!mode.equals("grant") && !mode.equals("revoke")) throw error("Unknown advancement action: " + mode);
    List<Entity> targets = select(source, arg(args, 1, "targets"));
    // Only everything and only ID without a criterion are read; the game also has from, through
    // and until and fails when nothing changed.
    String which = arg(args, 2, "everything or only");
    List<Advancement> list = new ArrayList<>();
    if (which.equals("everything")) {
      list.addAll(source.server().m_129889_().all());
    } else if (which.equals("only")) {
      Advancement a = source.server().m_129889_().m_136041_(id(arg(args, 3, "an advancement")));
      if (a == null) throw error("Unknown advancement: " + args[3]);
      list.add(a);
    } else {
      throw error("Unknown advancement mode: " + which);
    }
    int n = 0;
    for (Entity e : targets) {
      if (!(e instanceof ServerPlayer p)) continue;
      for (Advancement a : list) {
        for (String criterion : a.m_138325_()) {
          boolean changed = mode.equals("grant") ? p.m_8960_().m_135988_(a, criterion)
              : p.m_8960_().m_135998_(a, criterion);
          if (changed) n++;
        }
      }
    }
    ok(source, (mode.equals("grant") ? "Granted " : "Revoked ") + list.size() + " advancements for "
        + targets.size() + " player(s)");
    return n;
  }

  /** damage TARGET AMOUNT [TYPE [by ENTITY]] */
  private static int damage(CommandSourceStack source, String[] args) throws CommandSyntaxException {
    List<Entity> targets = select(source, arg(args, 0, "a target"));
    if (targets.size() != 1) throw error("Only one entity is allowed, but the selector allows more");
    Entity target = targets.get(0);
    float amount;
    try {
      amount = Float.parseFloat(arg(args, 1, "an amount"));
    } catch (NumberFormatException e) {
      throw error("Invalid float '" + args[1] + "'");
    }
    ResourceKey<DamageType> type = ResourceKey.m_135785_(Registries.f_268580_,
        args.length > 2 ? id(args[2]) : new ResourceLocation("minecraft", "generic"));
    Entity by = null;
    if (args.length > 4 && args[3].equals("by")) {
      List<Entity> attackers = select(source, args[4]);
      by = attackers.isEmpty() ? null : attackers.get(0);
    }
    // The by entity is both the direct and the causing entity; the game's from CAUSE option, which
    // tells them apart, and the at POS form are not read.
    boolean hurt = target.m_6469_(target.m_269291_().source(type, by, by), amount);
    if (!hurt) throw error("Target either isn't invulnerable or can't be damaged");
    ok(source, "Applied " + amount + " damage to " + target.m_7755_().getString());
    return 1;
  }

  // ---------------------------------------------------------------- arguments

  private static ResourceLocation id(String s) {
    return s.contains(":") ? new ResourceLocation(s) : new ResourceLocation("minecraft", s);
  }

  private static MobEffect mobEffect(String s) throws CommandSyntaxException {
    ResourceLocation id = id(s);
    if (!BuiltInRegistries.MOB_EFFECT.containsKey(id)) throw error("Unknown effect: " + s);
    return BuiltInRegistries.MOB_EFFECT.m_7745_(id);
  }

  private static int integer(String s) throws CommandSyntaxException {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      throw error("Invalid integer '" + s + "'");
    }
  }

  private static boolean bool(String s) throws CommandSyntaxException {
    if (s.equals("true")) return true;
    if (s.equals("false")) return false;
    throw error("Invalid boolean, expected 'true' or 'false' but found '" + s + "'");
  }

  /** Three coordinates from args[i]: numbers, or ~ / ~n relative to the source. */
  private static BlockPos pos(CommandSourceStack source, String[] args, int i) throws CommandSyntaxException {
    Vec3 at = source.position();
    double[] base = {at.f_82479_, at.f_82480_, at.f_82481_};
    int[] c = new int[3];
    for (int k = 0; k < 3; k++) {
      String s = args[i + k];
      try {
        // Absolute values may be decimals and are floored here, where the game's block positions
        // take only whole numbers; local ^ coordinates are not read.
        c[k] = s.startsWith("~")
            ? (int) Math.floor(base[k] + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0))
            : (int) Math.floor(Double.parseDouble(s));
      } catch (NumberFormatException e) {
        throw error("Invalid coordinate '" + s + "'");
      }
    }
    return new BlockPos(c[0], c[1], c[2]);
  }

  private static List<Entity> self(CommandSourceStack source) throws CommandSyntaxException {
    if (source.entity() == null) throw error("An entity is required to run this command here");
    return List.of(source.entity());
  }

  /** Entities picked by a selector or a player name. */
  private static List<Entity> select(CommandSourceStack source, String sel) throws CommandSyntaxException {
    MinecraftServer server = source.server();
    if (!sel.startsWith("@")) {
      for (ServerPlayer p : server.m_6846_().m_11314_()) {
        if (p.m_7755_().getString().equals(sel)) return List.of(p);
      }
      throw error("No player was found");
    }
    char kind = sel.length() > 1 ? sel.charAt(1) : '?';
    if (kind == 's') return self(source);
    List<Entity> pool = new ArrayList<>();
    if (kind == 'e') {
      for (ServerLevel l : server.m_129785_()) pool.addAll(l.getAllEntities());
      pool.removeIf(Entity::m_213877_);
    } else if (kind == 'p') {
      pool.addAll(server.m_6846_().m_11314_());
    } else {
      throw error("Unknown selector type '" + sel + "'");
    }
    boolean nearest = kind == 'p';
    int limit = kind == 'p' ? 1 : Integer.MAX_VALUE;
    int open = sel.indexOf('[');
    if (open > 0) {
      if (!sel.endsWith("]")) throw error("Expected end of options");
      for (String option : sel.substring(open + 1, sel.length() - 1).split(",")) {
        String[] kv = option.split("=", 2);
        if (kv.length != 2) throw error("Expected value for option '" + option + "'");
        switch (kv[0].trim()) {
          case "type" -> {
            boolean not = kv[1].startsWith("!");
            ResourceLocation id = id(not ? kv[1].substring(1) : kv[1]);
            if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) throw error("Invalid or unknown entity type '" + kv[1] + "'");
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.m_7745_(id);
            pool.removeIf(e -> (e.m_6095_() == type || type == EntityType.f_20532_ && e instanceof Player) == not);
          }
          case "limit" -> limit = integer(kv[1]);
          case "sort" -> {
            if (!kv[1].equals("nearest")) throw error("Invalid or unknown sort type '" + kv[1] + "'");
            nearest = true;
          }
          default -> throw error("Unknown option '" + kv[0] + "'");
        }
      }
    }
    Vec3 at = source.position();
    if (nearest) pool.sort(Comparator.comparingDouble(e -> e.m_20238_(at)));
    return pool.size() > limit ? new ArrayList<>(pool.subList(0, limit)) : pool;
  }
}
