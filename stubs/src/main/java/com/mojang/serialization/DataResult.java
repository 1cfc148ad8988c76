// Stand-in for DataFixerUpper's DataResult: only what solnevo calls, not the real library.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value, or an error message. */
public final class DataResult<R> {
  private final R value;
  private final Supplier<String> error;

  private DataResult(R value, Supplier<String> error) {
    this.value = value;
    this.error = error;
  }

  public static <R> DataResult<R> success(R value) {
    return new DataResult<>(value, null);
  }

  /**
   * An error here never carries a partial value, unlike DataFixerUpper, whose errors may also hold
   * a partial result.
   */
  public static <R> DataResult<R> error(Supplier<String> message) {
    return new DataResult<>(null, message);
  }

  public Optional<R> result() {
    return error == null ? Optional.ofNullable(value) : Optional.empty();
  }

  public Optional<PartialResult> error() {
    return error == null ? Optional.empty() : Optional.of(new PartialResult(error.get()));
  }

  public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
    return error == null ? success(f.apply(value)) : error(error);
  }

  public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
    return error == null ? f.apply(value) : error(error);
  }

  @Override
  public String toString() {
    return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.get() + "']";
  }

  /** The message of a failed result. */
  public static final class PartialResult {
    private final String message;

    PartialResult(String message) {
      this.message = message;
    }

    public String message() {
      return message;
    }

    @Override
    public String toString() {
      return message;
    }
  }
}
