// Stand-in for Botania's ManaBlockType: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

public enum ManaBlockType {
  POOL, COLLECTOR
}
