// Stand-in for Forge's LazyOptional: only what solnevo calls, not the real library.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** A value resolved on first use that can be invalidated, after which it reads as absent. */
public class LazyOptional<T> {
  private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

  private final Supplier<? extends T> supplier;
  private T resolved;
  private boolean valid;

  private LazyOptional(Supplier<? extends T> supplier) {
    this.supplier = supplier;
    this.valid = supplier != null;
  }

  public static <T> LazyOptional<T> of(Supplier<T> supplier) {
    return supplier == null ? empty() : new LazyOptional<>(supplier);
  }

  @SuppressWarnings("unchecked")
  public static <T> LazyOptional<T> empty() {
    return (LazyOptional<T>) EMPTY;
  }

  /** The same optional viewed with another type parameter. */
  @SuppressWarnings("unchecked")
  public <X> LazyOptional<X> cast() {
    return (LazyOptional<X>) this;
  }

  private T value() {
    if (!valid) return null;
    if (resolved == null) {
      resolved = supplier.get();
      // Throws in this stub, while Forge only logs a warning for a null result.
      if (resolved == null) throw new IllegalStateException("LazyOptional supplier returned null");
    }
    return resolved;
  }

  public boolean isPresent() {
    // Checks validity only and never runs the supplier, while Forge's isPresent resolves the value
    // too.
    return valid;
  }

  public T orElse(T other) {
    T v = value();
    return v != null ? v : other;
  }

  public void ifPresent(Consumer<? super T> consumer) {
    T v = value();
    if (v != null) consumer.accept(v);
  }

  /** The value mapped through mapper, or empty. */
  public <U> LazyOptional<U> map(java.util.function.Function<? super T, ? extends U> mapper) {
    // Runs mapper at once, whereas Forge's map defers it until the result is read.
    T v = value();
    if (v == null) return empty();
    U u = mapper.apply(v);
    return u == null ? empty() : of(() -> u);
  }

  public Optional<T> resolve() {
    return Optional.ofNullable(value());
  }

  public T orElseThrow() {
    T v = value();
    if (v == null) throw new java.util.NoSuchElementException("No value present");
    return v;
  }

  public void invalidate() {
    valid = false;
    resolved = null;
  }
}
