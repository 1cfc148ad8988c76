// Stand-in for Patchouli's ICustomComponent: only what solnevo calls, not the real library.
package vazkii.patchouli.api;

import java.util.function.UnaryOperator;

import net.minecraft.client.gui.GuiGraphics;

/** A page component supplied by a mod: built once, given its variables, drawn each frame. */
public interface ICustomComponent {
  void build(int componentX, int componentY, int pageNum);

  void render(GuiGraphics gui, IComponentRenderContext context, float pticks, int mouseX, int mouseY);

  void onVariablesAvailable(UnaryOperator<IVariable> lookup);
}
