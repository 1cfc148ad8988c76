// Stand-in for Minecraft's WorldDimensions: only what solnevo calls, not the real game.
package net.minecraft.world.level.levelgen;

/** The dimensions a new world gets, made by a world preset. */
public record WorldDimensions(String preset, boolean flat) {
}
