// Stand-in for Forge's mod loader (stand-in-only class): only what solnevo needs, not the real library.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mod the way Forge would, in one call:
 * <ol>
 * <li>applies the mixin configs named in META-INF/mods.toml ({@link MixinApplier});
 * <li>reads the annotations of every class in the classpath directory or jar holding
 *     com/solnevo/SolneVo.class (with ASM, without loading them) to find @Mod,
 *     @Mod.EventBusSubscriber and @GameTestHolder classes;
 * <li>constructs each @Mod class with a fresh mod bus, then registers its subscribers whose side
 *     list holds the given dist, on the FORGE or MOD bus;
 * <li>posts RegisterEvent on the mod bus for every registry: blocks, items, then the rest;
 * <li>posts EntityAttributeCreationEvent / EntityAttributeModificationEvent (results in ForgeHooks);
 * <li>loads every registered config from FMLPaths.CONFIGDIR/&lt;file&gt; (TOML), defaults when missing;
 * <li>posts FMLCommonSetupEvent and runs its enqueued work;
 * <li>on Dist.CLIENT calls net.minecraftforge.client.ClientModLoader.load(modBus).
 * </ol>
 * A second call with the same dist does nothing.
 */
public final class ModLoader {
  private static final String MARKER = "com/solnevo/SolneVo.class";
  private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
  private static final String SUB_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
  private static final String HOLDER_DESC = "Lnet/minecraftforge/gametest/GameTestHolder;";

  private static Dist loadedDist;
  private static IEventBus modBus;
  private static final Map<String, Object> MODS = new LinkedHashMap<>();

  private ModLoader() {
  }

  /** What the scan found on one class. */
  public record ScanEntry(String className, String modId, boolean isMod, boolean isSubscriber, List<Dist> sides,
      boolean modBusSubscriber, boolean isGameTestHolder) {
  }

  public static synchronized void load(Dist dist) {
    if (loadedDist != null) {
      if (loadedDist == dist) return;
      throw new IllegalStateException("Already loaded as " + loadedDist + ", cannot load as " + dist);
    }
    FMLEnvironment.dist = dist;
    // Mixins apply before any mod class runs, as Forge applies them when classes load.
    MixinApplier.applyModConfigs(dist);
    List<ScanEntry> scan = scan();
    modBus = FMLJavaModLoadingContext.reset().getModEventBus();
    ModLoadingContext ctx = ModLoadingContext.get();
    ctx.clear();

    for (ScanEntry e : scan) {
      if (!e.isMod()) continue;
      ctx.setActiveNamespace(e.modId());
      try {
        Object mod = Class.forName(e.className()).getDeclaredConstructor().newInstance();
        MODS.put(e.modId(), mod);
      } catch (InvocationTargetException ex) {
        throw new IllegalStateException("Failed to construct mod " + e.modId(), ex.getCause());
      } catch (ReflectiveOperationException ex) {
        throw new IllegalStateException("Failed to construct mod " + e.modId(), ex);
      }
      registerSubscribers(scan, dist, e.modId());
    }
    registerSubscribers(scan, dist, "");
    loadedDist = dist;

    ForgeMod.ENTITY_REACH.get();
    ForgeRegistries.all();
    for (ResourceKey<? extends Registry<?>> key : registryOrder()) {
      modBus.post(new RegisterEvent(key, BuiltInRegistries.byKey(cast(key))));
    }

    modBus.post(new EntityAttributeCreationEvent(ForgeHooks.getAttributesView()));
    modBus.post(new EntityAttributeModificationEvent(ForgeHooks.getAttributeAdditions()));

    loadConfigs();

    FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
    // Forge hands this event to the mods in parallel. Here the listeners run one after another on
    // the calling thread, and only then does the enqueued work run.
    modBus.post(setup);
    setup.runEnqueuedWork();

    if (dist == Dist.CLIENT) {
      // The client group's loader; looked up by name so a server-only build needs no client classes.
      try {
        Class.forName("net.minecraftforge.client.ClientModLoader").getMethod("load", IEventBus.class)
            .invoke(null, modBus);
      } catch (InvocationTargetException ex) {
        Throwable c = ex.getCause();
        if (c instanceof RuntimeException r) throw r;
        if (c instanceof Error err) throw err;
        throw new IllegalStateException(c);
      } catch (ReflectiveOperationException ex) {
        throw new IllegalStateException("Client loader missing", ex);
      }
    }
  }

  /** Registers the subscriber classes of one mod id ("" = those naming no mod) for the given side. */
  private static void registerSubscribers(List<ScanEntry> scan, Dist dist, String modId) {
    for (ScanEntry s : scan) {
      // Forge fills an empty modid from the mod that owns the class, so its subscribers register
      // with that mod; here such classes are registered only after every mod has been constructed.
      if (!s.isSubscriber() || !s.sides().contains(dist) || !s.modId().equals(modId)) continue;
      try {
        Class<?> cls = Class.forName(s.className());
        (s.modBusSubscriber() ? modBus : MinecraftForge.EVENT_BUS).register(cls);
      } catch (ClassNotFoundException ex) {
        throw new IllegalStateException(ex);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> ResourceKey<? extends Registry<T>> cast(ResourceKey<? extends Registry<?>> key) {
    return (ResourceKey<? extends Registry<T>>) (ResourceKey<?>) key;
  }

  /** Blocks, items, then every other registry in creation order. */
  private static List<ResourceKey<? extends Registry<?>>> registryOrder() {
    List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
    keys.add(Registries.f_256747_);
    keys.add(Registries.f_256913_);
    for (Registry<?> r : BuiltInRegistries.all()) {
      if (!keys.contains(r.key())) keys.add(r.key());
    }
    return keys;
  }

  /** Loads each registered spec from the config dir; a missing file gives the defaults. */
  public static void loadConfigs() {
    for (ModConfig c : ModLoadingContext.get().configs()) {
      try {
        // Every registered config loads here, SERVER ones included, from the config directory.
        // Forge instead keeps SERVER configs per world in its serverconfig folder and loads them
        // only when a server starts.
        c.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(c.getFileName()));
      } catch (IOException | RuntimeException ex) {
        throw new IllegalStateException("Failed to load config " + c.getFileName(), ex);
      }
    }
  }

  public static Map<String, Object> mods() {
    return Collections.unmodifiableMap(MODS);
  }

  // ---- scanning ----

  /** Reads the annotations of every class next to com/solnevo/SolneVo.class. */
  public static List<ScanEntry> scan() {
    // Forge scans every mod file its locators find. Here only the one classpath directory or jar
    // that holds the marker class is read.
    URL url = ModLoader.class.getClassLoader().getResource(MARKER);
    if (url == null) throw new IllegalStateException("Mod classes not on the classpath: " + MARKER);
    List<ScanEntry> out = new ArrayList<>();
    try {
      if ("jar".equals(url.getProtocol())) {
        JarURLConnection conn = (JarURLConnection) url.openConnection();
        conn.setUseCaches(false);
        try (JarFile jar = conn.getJarFile()) {
          for (JarEntry je : Collections.list(jar.entries())) {
            if (!je.getName().endsWith(".class")) continue;
            try (InputStream in = jar.getInputStream(je)) {
              read(in.readAllBytes(), out);
            }
          }
        }
      } else {
        Path marker = Paths.get(url.toURI());
        Path root = marker;
        for (int i = 0; i < MARKER.split("/").length; i++) root = root.getParent();
        try (Stream<Path> files = Files.walk(root)) {
          for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
            read(Files.readAllBytes(p), out);
          }
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
    return out;
  }

  private static void read(byte[] bytes, List<ScanEntry> out) {
    String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
    if (!text.contains("net/minecraftforge/fml/common/Mod") && !text.contains("net/minecraftforge/gametest/GameTestHolder")) {
      return;
    }
    String[] name = new String[1];
    String[] modId = { "" };
    boolean[] flags = new boolean[4];
    List<Dist> sides = new ArrayList<>();
    new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
      @Override
      public void visit(int version, int access, String n, String sig, String sup, String[] itf) {
        name[0] = n.replace('/', '.');
      }

      @Override
      public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
        if (HOLDER_DESC.equals(desc)) flags[3] = true;
        if (MOD_DESC.equals(desc)) {
          flags[0] = true;
          return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String n, Object value) {
              if ("value".equals(n)) modId[0] = String.valueOf(value);
            }
          };
        }
        if (SUB_DESC.equals(desc)) {
          flags[1] = true;
          return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String n, Object value) {
              if ("modid".equals(n)) modId[0] = String.valueOf(value);
            }

            @Override
            public void visitEnum(String n, String d, String value) {
              if ("bus".equals(n)) flags[2] = "MOD".equals(value);
            }

            @Override
            public AnnotationVisitor visitArray(String n) {
              if (!"value".equals(n)) return null;
              return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visitEnum(String n2, String d, String value) {
                  sides.add(Dist.valueOf(value));
                }
              };
            }
          };
        }
        return null;
      }
    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    if (!flags[0] && !flags[1] && !flags[3]) return;
    List<Dist> s = sides.isEmpty() ? List.of(Dist.CLIENT, Dist.DEDICATED_SERVER) : List.copyOf(sides);
    out.add(new ScanEntry(name[0], modId[0], flags[0], flags[1], s, flags[2], flags[3]));
  }
}
