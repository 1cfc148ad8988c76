// Stand-in for Forge's RegisterClientTooltipComponentFactoriesEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.eventbus.api.Event;

/** Maps tooltip data classes to the client components that draw them. */
public class RegisterClientTooltipComponentFactoriesEvent extends Event {
  private final Map<Class<? extends TooltipComponent>, Function<TooltipComponent, ClientTooltipComponent>> factories;

  public RegisterClientTooltipComponentFactoriesEvent(
      Map<Class<? extends TooltipComponent>, Function<TooltipComponent, ClientTooltipComponent>> factories) {
    this.factories = factories;
  }

  @SuppressWarnings("unchecked")
  public <T extends TooltipComponent> void register(Class<T> type,
      Function<? super T, ? extends ClientTooltipComponent> factory) {
    factories.put(type, data -> factory.apply((T) data));
  }
}
