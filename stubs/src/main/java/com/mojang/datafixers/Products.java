// Stand-in for DataFixerUpper's Products: only what solnevo calls, not the real library.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import java.util.List;
import java.util.function.Function;

/**
 * Groups of fields being combined (RecordCodecBuilder's group(...)). apply(instance, fn)
 * hands the whole group to the instance, which builds the record from the field values.
 */
public final class Products {
  private Products() {}

  /** Implemented by RecordCodecBuilder.Instance: joins fields into one built value. */
  public interface Combiner<F> {
    <R> App<F, R> combine(List<App<F, ?>> fields, Function<Object[], R> build);
  }

  @SuppressWarnings("unchecked")
  private static <T> T at(Object[] a, int i) {
    return (T) a[i];
  }

  /** One field. */
  public record P1<F, T1>(App<F, T1> t1) {
    public <T2, T3> P3<F, T1, T2, T3> and(P2<F, T2, T3> p) {
      return new P3<>(t1, p.t1(), p.t2());
    }
  }

  /** Two fields. */
  public record P2<F, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
  }

  /** Three fields. */
  public record P3<F, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
    public <R> App<F, R> apply(Combiner<F> instance, Function3<T1, T2, T3, R> fn) {
      return instance.combine(List.of(t1, t2, t3), a -> fn.apply(at(a, 0), at(a, 1), at(a, 2)));
    }
  }

  /** Four fields. */
  public record P4<F, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
    public <R> App<F, R> apply(Combiner<F> instance, Function4<T1, T2, T3, T4, R> fn) {
      return instance.combine(List.of(t1, t2, t3, t4),
          a -> fn.apply(at(a, 0), at(a, 1), at(a, 2), at(a, 3)));
    }
  }
}
