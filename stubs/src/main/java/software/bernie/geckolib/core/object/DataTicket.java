// Stand-in for GeckoLib's DataTicket: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.object;

/** A typed key for data passed to animation handlers. */
public class DataTicket<D> {
  /**
   * Identity keys here; GeckoLib compares ids.
   */
  private final String id;
  private final Class<? extends D> type;

  public DataTicket(String id, Class<? extends D> type) {
    this.id = id;
    this.type = type;
  }

}
