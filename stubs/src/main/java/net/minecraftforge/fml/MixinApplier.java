// Stand-in for Forge's mixin loading (stand-in-only class): a plain applier of HEAD, cancellable @Inject handlers, not the Mixin library's transformer.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Applies the mixin configs that mods name in META-INF/mods.toml ({@code [[mixins]] config=...}).
 * Only {@code @Inject(at = @At("HEAD"))} handlers are supported (anything else fails the load). The
 * mixin class is not merged into its target: an instance of a generated concrete subclass holds the
 * handlers, and the target's stand-in code calls {@link #head} first, returning the callback's value
 * when a handler cancelled it.
 */
public final class MixinApplier {
  private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
  private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";

  /** Handlers by "target.Class#method". */
  private static final Map<String, List<Hook>> HEADS = new ConcurrentHashMap<>();

  private record Hook(Object mixin, Method handler, boolean cancellable) {
  }

  private MixinApplier() {
  }

  /** Applies every mixin config named by a mods.toml on the classpath, for the given side. */
  public static void applyModConfigs(Dist dist) {
    try {
      for (URL toml : Collections.list(MixinApplier.class.getClassLoader().getResources("META-INF/mods.toml"))) {
        Config mods;
        try (InputStream in = toml.openStream()) {
          mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        List<Config> mixins = mods.getOrElse("mixins", List.of());
        for (Config m : mixins) {
          applyConfig(m.get("config"), dist);
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Applies the mixins of one config resource: its "mixins" list plus the side's own list. */
  public static void applyConfig(String resource, Dist dist) {
    JsonObject json = JsonParser.parseString(new String(bytes(resource), StandardCharsets.UTF_8)).getAsJsonObject();
    String pkg = json.get("package").getAsString();
    for (String list : List.of("mixins", dist == Dist.CLIENT ? "client" : "server")) {
      JsonArray names = json.getAsJsonArray(list);
      if (names == null) continue;
      for (var n : names) {
        // Only the package and the three name lists are read; config keys such as required,
        // priority, refmap and injectors have no effect here.
        apply(pkg + "." + n.getAsString());
      }
    }
  }

  private static void apply(String className) {
    ClassNode node = new ClassNode();
    new ClassReader(bytes(className.replace('.', '/') + ".class")).accept(node, ClassReader.SKIP_CODE);
    AnnotationNode mixinAnn = find(node.visibleAnnotations, node.invisibleAnnotations, MIXIN);
    if (mixinAnn == null) throw new IllegalStateException(className + " has no @Mixin");
    List<Class<?>> targets = new ArrayList<>();
    for (Object t : value(mixinAnn, "value", List.of())) targets.add(load(((Type) t).getClassName()));
    for (Object t : value(mixinAnn, "targets", List.of())) targets.add(load(((String) t).replace('/', '.')));
    try {
      Class<?> cls = Class.forName(className);
      // Every handler of this mixin runs on this one generated instance, not on the target object
      // as under Mixin, so @Shadow members and casts of this to the target type do not reach the
      // target.
      Object instance = instantiate(cls, node.name);
      for (MethodNode m : node.methods) {
        AnnotationNode inject = find(m.visibleAnnotations, m.invisibleAnnotations, INJECT);
        // Methods with other Mixin annotations, such as @Redirect, @Overwrite or @Accessor, are
        // skipped without error rather than applied.
        if (inject == null) continue;
        for (Object at : value(inject, "at", List.of())) {
          Object where = value((AnnotationNode) at, "value", "");
          if (!"HEAD".equals(where)) {
            throw new UnsupportedOperationException(className + "." + m.name + ": only @At(\"HEAD\") is applied, not " + where);
          }
        }
        Method handler = handler(cls, m);
        boolean cancellable = value(inject, "cancellable", Boolean.FALSE);
        // Each selector is matched as a bare method name; a Mixin selector with a descriptor, such
        // as name(I)V, finds no target here and fails in bind.
        for (Object name : value(inject, "method", List.of())) {
          for (Class<?> target : targets) {
            bind(target, (String) name, new Hook(instance, handler, cancellable));
          }
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot apply mixin " + className, e);
    }
  }

  /** Binds a handler to the target's methods of that name whose parameters lead the handler's. */
  private static void bind(Class<?> target, String name, Hook hook) {
    Class<?>[] params = hook.handler().getParameterTypes();
    Class<?>[] lead = Arrays.copyOf(params, params.length - 1);
    boolean found = false;
    for (Method t : target.getDeclaredMethods()) {
      // Mixin also lets a handler leave out the target's parameters and take only the callback;
      // here such a handler fits only targets without parameters.
      if (t.getName().equals(name) && !t.isBridge() && Arrays.equals(t.getParameterTypes(), lead)) {
        found = true;
      }
    }
    if (!found) {
      throw new IllegalStateException("No target " + target.getName() + "." + name + " for " + hook.handler());
    }
    // Hooks are keyed by class and method name alone, so a head call under that name runs this
    // handler, whichever overload makes the call.
    HEADS.computeIfAbsent(target.getName() + "#" + name, k -> new CopyOnWriteArrayList<>()).add(hook);
  }

  private static Method handler(Class<?> cls, MethodNode m) throws NoSuchMethodException {
    for (Method h : cls.getDeclaredMethods()) {
      if (h.getName().equals(m.name) && Type.getMethodDescriptor(h).equals(m.desc)) {
        Class<?>[] p = h.getParameterTypes();
        if (p.length == 0 || !CallbackInfo.class.isAssignableFrom(p[p.length - 1])) {
          throw new IllegalStateException(h + ": last parameter must be a CallbackInfo");
        }
        h.setAccessible(true);
        return h;
      }
    }
    throw new NoSuchMethodException(m.name + m.desc);
  }

  /** The mixin class is abstract: define a bare concrete subclass beside it and construct that. */
  private static Object instantiate(Class<?> cls, String internalName) throws ReflectiveOperationException {
    ClassWriter cw = new ClassWriter(0);
    cw.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL | Opcodes.ACC_SYNTHETIC, internalName + "$Applied", null,
        internalName, null);
    var init = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
    init.visitCode();
    init.visitVarInsn(Opcodes.ALOAD, 0);
    init.visitMethodInsn(Opcodes.INVOKESPECIAL, internalName, "<init>", "()V", false);
    init.visitInsn(Opcodes.RETURN);
    init.visitMaxs(1, 1);
    init.visitEnd();
    cw.visitEnd();
    Class<?> concrete = MethodHandles.privateLookupIn(cls, MethodHandles.lookup()).defineClass(cw.toByteArray());
    return concrete.getDeclaredConstructor().newInstance();
  }

  /**
   * Runs the HEAD handlers bound to {@code owner.method} with the call's arguments. Returns the
   * callback of the handler that cancelled (the caller returns its value), else an uncancelled one.
   */
  public static <R> CallbackInfoReturnable<R> head(Class<?> owner, String method, Object... args) {
    List<Hook> hooks = HEADS.get(owner.getName() + "#" + method);
    if (hooks == null) return new CallbackInfoReturnable<>(method, false);
    CallbackInfoReturnable<R> cir = null;
    Object[] full = Arrays.copyOf(args, args.length + 1);
    for (Hook h : hooks) {
      cir = new CallbackInfoReturnable<>(method, h.cancellable());
      full[args.length] = cir;
      try {
        h.handler().invoke(h.mixin(), full);
      } catch (InvocationTargetException e) {
        if (e.getCause() instanceof RuntimeException r) throw r;
        if (e.getCause() instanceof Error err) throw err;
        throw new IllegalStateException(e.getCause());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      if (cir.isCancelled()) return cir;
    }
    return cir;
  }

  @SuppressWarnings("unchecked")
  private static <T> T value(AnnotationNode a, String key, T fallback) {
    if (a.values != null) {
      for (int i = 0; i < a.values.size(); i += 2) {
        if (key.equals(a.values.get(i))) return (T) a.values.get(i + 1);
      }
    }
    return fallback;
  }

  /** The annotation of that descriptor among the run-time and class-file-only ones. */
  private static AnnotationNode find(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
    for (List<AnnotationNode> anns : Arrays.asList(visible, invisible)) {
      if (anns == null) continue;
      for (AnnotationNode a : anns) {
        if (desc.equals(a.desc)) return a;
      }
    }
    return null;
  }

  private static Class<?> load(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("Mixin target missing: " + name, e);
    }
  }

  private static byte[] bytes(String resource) {
    try (InputStream in = MixinApplier.class.getClassLoader().getResourceAsStream(resource)) {
      if (in == null) throw new IllegalStateException("Missing resource " + resource);
      return in.readAllBytes();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
