// Stand-in for DataFixerUpper's RecordCodecBuilder: only what solnevo calls, not the real library.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field (or a finished record) of a record codec for O: how to read it from a JSON object
 * and how to write it from an O.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
  private final Function<JsonObject, DataResult<F>> decoder;
  private final BiFunction<O, JsonObject, DataResult<JsonObject>> encoder;

  private RecordCodecBuilder(Function<JsonObject, DataResult<F>> decoder,
      BiFunction<O, JsonObject, DataResult<JsonObject>> encoder) {
    this.decoder = decoder;
    this.encoder = encoder;
  }

  public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
    return new RecordCodecBuilder<>(codec::readFrom, (o, obj) -> codec.writeTo(getter.apply(o), obj));
  }

  public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> app) {
    return (RecordCodecBuilder<O, F>) app;
  }

  /** Builds a codec of O from the fields the builder function groups and applies. */
  public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
    return mapCodec(builder).codec();
  }

  public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
    RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
    return MapCodec.of(b.decoder, (o, obj) -> b.encoder.apply(o, obj));
  }

  /** Type marker of record codec builders for O. */
  public interface Mu<O> {
  }

  /** Groups fields and joins them into the record. */
  public static final class Instance<O> implements Products.Combiner<Mu<O>> {
    public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
      return new Products.P1<>(t1);
    }

    public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
      return new Products.P2<>(t1, t2);
    }

    /**
     * Only groups of one, two and four fields exist here; DataFixerUpper offers every size up to
     * sixteen.
     */
    public <T1, T2, T3, T4> Products.P4<Mu<O>, T1, T2, T3, T4> group(App<Mu<O>, T1> t1,
        App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4) {
      return new Products.P4<>(t1, t2, t3, t4);
    }

    @Override
    public <R> App<Mu<O>, R> combine(List<App<Mu<O>, ?>> fields, Function<Object[], R> build) {
      List<RecordCodecBuilder<O, ?>> parts = new ArrayList<>();
      for (App<Mu<O>, ?> f : fields) {
        parts.add((RecordCodecBuilder<O, ?>) f);
      }
      return new RecordCodecBuilder<O, R>(obj -> {
        Object[] values = new Object[parts.size()];
        for (int i = 0; i < values.length; i++) {
          // Decoding stops at the first failing field and reports only its message; DataFixerUpper
          // also decodes the remaining fields and joins all their messages.
          DataResult<?> r = parts.get(i).decoder.apply(obj);
          if (r.error().isPresent()) {
            String msg = r.error().get().message();
            return DataResult.error(() -> msg);
          }
          values[i] = r.result().orElse(null);
        }
        return DataResult.success(build.apply(values));
      }, (o, obj) -> {
        DataResult<JsonObject> out = DataResult.success(obj);
        for (RecordCodecBuilder<O, ?> p : parts) {
          out = out.flatMap(x -> p.encoder.apply(o, x));
        }
        return out;
      });
    }
  }
}
