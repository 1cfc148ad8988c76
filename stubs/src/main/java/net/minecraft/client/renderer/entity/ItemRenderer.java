// Stand-in for Minecraft's ItemRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Draws item stacks; the stand-in keeps the stacks drawn and runs items' own renderers. */
public class ItemRenderer {
  private final List<ItemStack> drawn = new ArrayList<>();

  public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
      MultiBufferSource buffers, Level level, int seed) {
    if (!stack.m_41619_()) {
      drawn.add(stack);
      // Items with their own renderer (Forge's client extensions) draw through it.
      IClientItemExtensions.of(stack).getCustomRenderer().m_108829_(stack, context, pose, buffers, light, overlay);
    }
  }

  public List<ItemStack> drawn() {
    return drawn;
  }
}
