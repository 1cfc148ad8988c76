// Stand-in for Minecraft's SpawnGroupData: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
