// Stand-in for Minecraft's GameTest: only what solnevo calls, not the real game.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a static method taking a GameTestHelper as a game test. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
  int m_177042_() default 100;

  String m_177046_() default "";
}
