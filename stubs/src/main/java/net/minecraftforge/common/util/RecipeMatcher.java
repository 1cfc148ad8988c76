// Stand-in for Forge's RecipeMatcher: only what solnevo calls, not the real library.
package net.minecraftforge.common.util;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** Shapeless matching: pairs every input with a distinct test, in any order. */
public final class RecipeMatcher {
  private RecipeMatcher() {
  }

  /**
   * Returns, for each input i, the index of the test it was paired with, or null when no
   * one-to-one pairing of all inputs and all tests exists.
   */
  public static <T> int[] findMatches(List<T> inputs, List<? extends Predicate<T>> tests) {
    int n = inputs.size();
    if (n != tests.size()) return null;
    int[] testOfInput = new int[n];
    int[] inputOfTest = new int[n];
    Arrays.fill(testOfInput, -1);
    Arrays.fill(inputOfTest, -1);
    boolean[][] fits = new boolean[n][n];
    for (int i = 0; i < n; i++) {
      for (int t = 0; t < n; t++) fits[i][t] = tests.get(t).test(inputs.get(i));
    }
    for (int i = 0; i < n; i++) {
      if (!augment(i, fits, testOfInput, inputOfTest, new boolean[n])) return null;
    }
    return testOfInput;
  }

  /** Tries to give input i a test, moving earlier pairings along alternating paths. */
  private static boolean augment(int i, boolean[][] fits, int[] testOfInput, int[] inputOfTest, boolean[] seen) {
    for (int t = 0; t < fits[i].length; t++) {
      if (!fits[i][t] || seen[t]) continue;
      seen[t] = true;
      if (inputOfTest[t] < 0 || augment(inputOfTest[t], fits, testOfInput, inputOfTest, seen)) {
        inputOfTest[t] = i;
        testOfInput[i] = t;
        return true;
      }
    }
    return false;
  }
}
