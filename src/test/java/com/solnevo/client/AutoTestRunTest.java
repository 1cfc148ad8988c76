/*
 * Launches the game client as a separate JVM with the same Java, the same classpath, the tesscmd
 * autotest scene and a temporary game directory, then reads everything it prints. The client must
 * exit by itself with code 0 after reporting six Tesseract slots in order, a done line, and a
 * final stopped line.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client start with -Dvoc.autotest=tesscmd runs the scene to its end and stops the game. */
class AutoTestRunTest {
  @Test
  void tesscmdSceneRunsToTheEndAndStops(@TempDir Path dir) throws IOException, InterruptedException {
    // Standard error is merged into standard output, so one read collects both and the assertion
    // messages show the whole log.
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-Dvoc.autotest=tesscmd", "-Dclient.fast=true", "-Dfml.gameDir=" + dir, "-cp", System.getProperty("java.class.path"),
        "net.minecraft.client.main.Main").redirectErrorStream(true).start();
    // Standard input stays open, so only AutoTest's own stop ends the game.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // readAllBytes has already returned once the child closed its output, so this wait only
    // confirms the process ended within 60 seconds.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue(), out);

    // /voc tesseract, 3, 4 50, 5, xp 4000, xp 99999: each gave one Tesseract, in hotbar order.
    List<String> slots = out.lines().filter(l -> l.contains("[autotest] tesscmd slot"))
        .map(l -> l.substring(l.indexOf("slot"))).toList();
    assertEquals(List.of("slot 0: stage 1, xp 0", "slot 1: stage 3, xp 0", "slot 2: stage 4, xp 2250",
        "slot 3: stage 5, xp 0", "slot 4: stage 1, xp 4000", "slot 5: stage 5, xp 0"), slots, out);
    assertTrue(out.contains("[autotest] done"), out);
    assertTrue(out.strip().endsWith("[client] stopped"), out);
  }
}
