// Stand-in for Forge's GameTestHolder: only what solnevo calls, not the real library.
package net.minecraftforge.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class holding game tests of the given namespace. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface GameTestHolder {
  String value() default "minecraft";
}
