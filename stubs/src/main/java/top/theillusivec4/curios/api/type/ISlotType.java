// Stand-in for Curios' ISlotType: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api.type;

/** A kind of curio slot ("head", "charm", "ring"...). */
public interface ISlotType {
  String getIdentifier();

  int getSize();
}
