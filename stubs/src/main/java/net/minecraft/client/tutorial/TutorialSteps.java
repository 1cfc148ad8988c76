// Stand-in for Minecraft's TutorialSteps: only what solnevo calls, not the real game.
package net.minecraft.client.tutorial;

/** Tutorial stages. */
public enum TutorialSteps {
  MOVEMENT, FIND_TREE, PUNCH_TREE, OPEN_INVENTORY, CRAFT_PLANKS, NONE
}
