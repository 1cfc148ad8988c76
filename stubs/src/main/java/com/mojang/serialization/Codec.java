// Stand-in for DataFixerUpper's Codec: only what solnevo calls, not the real library.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import java.util.Optional;
import java.util.function.Function;

/**
 * Reads and writes values of A as JSON (Gson trees; the only format of the stand-in).
 */
public interface Codec<A> {
  DataResult<A> read(JsonElement json);

  DataResult<JsonElement> write(A value);

  static <A> Codec<A> of(Function<JsonElement, DataResult<A>> reader,
      Function<A, DataResult<JsonElement>> writer) {
    return new Codec<>() {
      @Override
      public DataResult<A> read(JsonElement json) {
        return reader.apply(json);
      }

      @Override
      public DataResult<JsonElement> write(A value) {
        return writer.apply(value);
      }
    };
  }

  /** This codec as the value of one named field of an object. */
  default MapCodec<A> fieldOf(String name) {
    Codec<A> self = this;
    return MapCodec.of(obj -> {
      JsonElement e = obj.get(name);
      return e == null || e instanceof JsonNull ? DataResult.error(() -> "No key " + name + " in " + obj)
          : self.read(e);
    }, (value, obj) -> self.write(value).map(e -> {
      obj.add(name, e);
      return obj;
    }));
  }

  default MapCodec<Optional<A>> optionalFieldOf(String name) {
    Codec<A> self = this;
    return MapCodec.of(obj -> {
      JsonElement e = obj.get(name);
      return e == null || e instanceof JsonNull ? DataResult.success(Optional.empty())
          : self.read(e).map(Optional::of);
    }, (value, obj) -> {
      if (value.isEmpty()) {
        return DataResult.success(obj);
      }
      return self.write(value.get()).map(e -> {
        obj.add(name, e);
        return obj;
      });
    });
  }

  default MapCodec<A> optionalFieldOf(String name, A fallback) {
    return optionalFieldOf(name).xmap(o -> o.orElse(fallback),
        a -> java.util.Objects.equals(a, fallback) ? Optional.empty() : Optional.of(a));
  }

  private static <N> Codec<N> number(String what, Function<JsonPrimitive, N> get) {
    // Only JSON numbers are read here, while DataFixerUpper's JsonOps also reads a boolean as 1 or
    // 0.
    return of(json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
        ? DataResult.success(get.apply(json.getAsJsonPrimitive()))
        : DataResult.error(() -> "Not a " + what + ": " + json),
        v -> DataResult.success(new JsonPrimitive((Number) v)));
  }

  Codec<Integer> INT = number("int", JsonPrimitive::getAsInt);
  Codec<Float> FLOAT = number("float", JsonPrimitive::getAsFloat);
}
