// Stand-in for Curios' mod class: only what solnevo calls, not the real library.
package top.theillusivec4.curios;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.CuriosInventory;

/** Curios' mod class: ticks worn curios at the end of every server-side player tick. */
@Mod("curios")
public class Curios {
  public Curios() {
    MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.PlayerTickEvent.class,
        Curios::onPlayerTick);
  }

  private static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    // Server-side players only; Curios ticks the worn curios of every living entity on each living
    // tick.
    if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
      return;
    }
    CuriosApi.getCuriosInventory(event.player).ifPresent(h -> ((CuriosInventory) h).tick());
  }
}
