// Stand-in for DataFixerUpper's MapCodec: only what solnevo calls, not the real library.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Reads and writes a value as fields of a JSON object. */
public interface MapCodec<A> {
  /**
   * Reads only Gson JSON objects, unlike DataFixerUpper, whose map codecs work with any DynamicOps
   * format.
   */
  DataResult<A> readFrom(JsonObject obj);

  /** Adds this value's fields to the object. */
  DataResult<JsonObject> writeTo(A value, JsonObject obj);

  static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> reader,
      BiFunction<A, JsonObject, DataResult<JsonObject>> writer) {
    return new MapCodec<>() {
      @Override
      public DataResult<A> readFrom(JsonObject obj) {
        return reader.apply(obj);
      }

      @Override
      public DataResult<JsonObject> writeTo(A value, JsonObject obj) {
        return writer.apply(value, obj);
      }
    };
  }

  default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
    MapCodec<A> self = this;
    return of(obj -> self.readFrom(obj).map(to), (b, obj) -> self.writeTo(from.apply(b), obj));
  }

  /** This field, read from an object O through the getter when writing. */
  default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
    return RecordCodecBuilder.of(getter, this);
  }

  /** This map codec as a codec of whole JSON objects. */
  default Codec<A> codec() {
    MapCodec<A> self = this;
    return Codec.of(json -> json.isJsonObject() ? self.readFrom(json.getAsJsonObject())
        : DataResult.error(() -> "Not a JSON object: " + json),
        v -> self.writeTo(v, new JsonObject()).map(o -> (JsonElement) o));
  }
}
