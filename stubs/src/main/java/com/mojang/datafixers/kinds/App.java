// Stand-in for DataFixerUpper's App: only what solnevo calls, not the real library.
package com.mojang.datafixers.kinds;

/** Marks a type F applied to A (used by RecordCodecBuilder's typing). */
public interface App<F, A> {
}
