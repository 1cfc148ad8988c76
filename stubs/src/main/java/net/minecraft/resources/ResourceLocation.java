// Stand-in for Minecraft's ResourceLocation: only what solnevo calls, not the real game.
package net.minecraft.resources;

/** A namespaced id, "namespace:path" (namespace defaults to minecraft). */
public class ResourceLocation implements Comparable<ResourceLocation> {
  private final String namespace;
  private final String path;

  public ResourceLocation(String namespace, String path) {
    if (!validNamespace(namespace) || !validPath(path)) {
      // Bad ids throw IllegalArgumentException here, while the game throws its own
      // ResourceLocationException, a RuntimeException that an IllegalArgumentException handler
      // does not catch.
      throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + namespace + ":" + path);
    }
    this.namespace = namespace;
    this.path = path;
  }

  public ResourceLocation(String id) {
    this(split(id)[0], split(id)[1]);
  }

  private static String[] split(String id) {
    int i = id.indexOf(':');
    return i < 0 ? new String[] {"minecraft", id}
        : new String[] {i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1)};
  }

  private static boolean validNamespace(String s) {
    return s.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z'
        || c >= '0' && c <= '9');
  }

  private static boolean validPath(String s) {
    return s.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c == '/'
        || c >= 'a' && c <= 'z' || c >= '0' && c <= '9');
  }

  /** Parses an id, or null when it is not valid. */
  public static ResourceLocation m_135820_(String id) {
    try {
      return new ResourceLocation(id);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  public static ResourceLocation tryParse(String id) {
    return m_135820_(id);
  }

  public String m_135827_() {
    return namespace;
  }

  public String m_135815_() {
    return path;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
  }

  @Override
  public int hashCode() {
    return 31 * namespace.hashCode() + path.hashCode();
  }

  @Override
  public int compareTo(ResourceLocation o) {
    int c = path.compareTo(o.path);
    return c != 0 ? c : namespace.compareTo(o.namespace);
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
