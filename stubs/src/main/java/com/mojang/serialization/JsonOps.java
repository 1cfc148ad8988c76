// Stand-in for DataFixerUpper's JsonOps: only what solnevo calls, not the real library.
package com.mojang.serialization;

/** Marker for the JSON format; the stand-in codecs only read and write Gson trees. */
public final class JsonOps {
  public static final JsonOps INSTANCE = new JsonOps();

  private JsonOps() {}
}
