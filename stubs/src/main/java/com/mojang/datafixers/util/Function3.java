// Stand-in for DataFixerUpper's Function3: only what solnevo calls, not the real library.
package com.mojang.datafixers.util;

/** A function of three arguments. */
public interface Function3<T1, T2, T3, R> {
  R apply(T1 t1, T2 t2, T3 t3);
}
