// Stand-in for Botania's ManaNetworkAction: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

public enum ManaNetworkAction {
  ADD, REMOVE
}
