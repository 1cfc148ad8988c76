/*
 * Runs every game test through GameTestServer.run and fails if the result count is not 27 or any
 * test reports a throwable, naming that test in the message.
 */
package com.solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import net.minecraft.gametest.framework.GameTestServer;

import org.junit.jupiter.api.Test;

/** The game test server runs each of the mod's 27 game tests, and all of them pass. */
class GameTestServerTest {
  @Test
  void runsAllGameTests() {
    Map<String, Throwable> results = GameTestServer.run();
    assertEquals(27, results.size());
    results.forEach((test, failure) -> assertNull(failure, test + " failed"));
  }
}
