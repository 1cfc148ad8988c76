package com.solnevo.item.armor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import vazkii.botania.common.handler.EquipmentHandler;
import vazkii.botania.common.item.BotaniaItems;

/**
 * The Tiara half of the Obscurancia set bonus.
 *
 * <p>While the full set is worn, the equipped Flight Tiara's saved fly time
 * is refunded by one every few ticks, up to the 1200-tick cap. Only the
 * tiara's nbt is touched.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class TiaraBoost {
    private TiaraBoost() {}

    public static final int MAX_TIME = 1200;
    public static final String TIME_LEFT = "timeLeft";
    private static final String GLIDING = "gliding";
    private static final String INFINITE = "infiniteFlight";
    private static final int REFUND_EVERY = 5;
    private static final int BONUS_EVERY = 20;           // refill pace when not flying
    private static final int BONUS_EVERY_GLIDING = 60;   // refill pace while gliding

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick on the server only, at the END phase.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        tick(event.player);
    }

    public static void tick(Player player) {
        if (!ArmorSets.tiaraBoost(player)) return;
        ItemStack tiara = EquipmentHandler.findOrEmpty(BotaniaItems.flightTiara, player);
        if (tiara.m_41619_()) return;
        CompoundTag tag = tiara.m_41783_();
        // A tiara with no saved time counts as full, so nothing is written and no tag is created.
        int left = (tag != null && tag.m_128441_(TIME_LEFT)) ? tag.m_128451_(TIME_LEFT) : MAX_TIME;
        // Checking left < MAX_TIME here means the left + 1 write below never goes past 1200.
        if (left >= MAX_TIME) return;
        boolean boost;
        if (player.m_150110_().f_35935_) {
            // refund only for survival flight with a finite tiara
            boolean drains = !player.m_7500_() && !player.m_5833_()
                    && (tag == null || !tag.m_128471_(INFINITE));
            // Creative, spectator and infinite tiaras don't drain, so they get no refund. An empty
            // tiara (left 0) isn't refunded mid-flight. Every 5 ticks means 4 per second at 20
            // ticks per second.
            boost = drains && left > 0 && player.f_19797_ % REFUND_EVERY == 0;
        } else {
            // not flying: slow refill, slower still while gliding
            boolean gliding = tag != null && tag.m_128471_(GLIDING);
            // Every 20 ticks is one per second. While gliding it is one every 3 seconds.
            boost = player.f_19797_ % (gliding ? BONUS_EVERY_GLIDING : BONUS_EVERY) == 0;
        }
        if (boost) {
            tiara.m_41784_().m_128405_(TIME_LEFT, left + 1);
        }
    }
}
