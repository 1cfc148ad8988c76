// Stand-in for Botania's BotaniaConfig: only what solnevo calls, not the real library.
package vazkii.botania.xplat;

/** Botania's config values (defaults). */
public final class BotaniaConfig {
  /** Client config values. */
  public interface ClientConfigAccess {
    int manaBarHeight();

    boolean useShaders();
  }

  /**
   * Fixed values; Botania reads these from its client config.
   */
  private static final ClientConfigAccess CLIENT = new ClientConfigAccess() {
    @Override
    public int manaBarHeight() {
      return 29;
    }

    @Override
    public boolean useShaders() {
      return false;
    }
  };

  public static ClientConfigAccess client() {
    return CLIENT;
  }

  private BotaniaConfig() {
  }
}
