// Stand-in for Curios' ICurioStacksHandler: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api.type.inventory;

/** One slot type's stacks on one wearer. */
public interface ICurioStacksHandler {
  IDynamicStackHandler getStacks();

  String getIdentifier();
}
