package com.solnevo.item.tool;

import com.solnevo.util.ServerTasks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Hooks the Dark Terrablade's attack beam and the Dark Terrasteel Axe's sapling replanting. */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class ToolEvents {

    /** Axe: when a log standing on dirt is broken, replant a sapling there 4 ticks later. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Client levels and events without a player are ignored.
        if (event.getLevel() instanceof ServerLevel level && player != null) {
            ItemStack held = player.m_21205_();
            BlockPos pos = event.getPos();
            // The held item is checked at break time. The broken block must match the first tag
            // and the block below it must match the second.
            if (held.m_41720_() instanceof DarkTerrasteelAxeItem
                    && event.getState().m_204336_(BlockTags.f_13106_)
                    && level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_144274_)) {
                scheduleReplant(level, pos, event.getState(), player);
            }
        }
    }

    /** Dark Terrablade: attacking an entity on the server also fires the blade's beam. */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // Client calls return early, so only the server fires the beam.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        ItemStack held = event.getEntity().m_21205_();
        if (held.m_41720_() instanceof DarkTerrabladeItem) {
            // trySwingBeam checks the held item and attack charge again before firing.
            DarkTerrabladeItem.trySwingBeam(event.getEntity(), false);
        }
    }

    /** Place a matching sapling at the broken log's position 4 ticks later. */
    private static void scheduleReplant(ServerLevel level, BlockPos pos, BlockState log, Player player) {
        // Resolved before scheduling, so unmapped logs schedule nothing.
        Item sapling = saplingFor(log.m_60734_());
        if (sapling == null) {
            return; // unmapped wood type — never substitute another species
        }
        // Runs 4 ticks later. Inventory and creative state are read at run time, not at break
        // time.
        ServerTasks.schedule(4, () -> {
            if (!level.m_46749_(pos) || !level.m_8055_(pos).m_60795_()) {
                return; // chunk unloaded or no longer air — never overwrite
            }
            // A negative slot means no matching stack was found. In creative the sapling is placed
            // anyway.
            int slot = player.m_150109_().m_36030_(new ItemStack(sapling));
            if (slot < 0 && !player.m_150110_().f_35937_) {
                return; // no sapling in the player's inventory
            }
            // The cast holds because saplingFor only returns BlockItem instances.
            BlockState state = ((BlockItem) sapling).m_40614_().m_49966_();
            // The sapling's default state must pass the placement check here. Otherwise nothing is
            // placed and nothing is used up.
            if (!state.m_60710_(level, pos)) {
                return;
            }
            level.m_46597_(pos, state);
            // One sapling is used up only when one was found and the player is not in creative.
            if (slot >= 0 && !player.m_150110_().f_35937_) {
                player.m_150109_().m_8020_(slot).m_41774_(1);
            }
        });
    }

    /**
     * Resolve the matching sapling by deriving the name from the log's own id:
     * {@code <name>_log} / {@code <name>_wood} → {@code <name>_sapling} (stripped included),
     * {@code <name>_stem} → {@code <name>_fungus}, {@code <name>_log} → {@code <name>_propagule}.
     * Returns null when none of these is a registered block item.
     */
    private static Item saplingFor(Block log) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(log);
        // Drop the "stripped_" prefix so stripped logs map to the same sapling as unstripped ones.
        String path = id.m_135815_().replace("stripped_", "");
        // Candidates are tried in order and the first BlockItem wins. For example, oak_log gives
        // oak_sapling, stripped_oak_wood gives oak_sapling, crimson_stem gives crimson_fungus, and
        // mangrove_log tries mangrove_sapling before mangrove_propagule.
        String[] candidates = {
                path.replace("_log", "_sapling").replace("_wood", "_sapling"),
                path.replace("_stem", "_fungus"),
                path.replace("_log", "_propagule")
        };
        for (String c : candidates) {
            // A replacement that changed nothing names the log itself, which is no sapling.
            if (c.equals(path)) continue;
            // Candidates stay in the log's own namespace. Only a BlockItem counts as a match.
            Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id.m_135827_(), c));
            if (item instanceof BlockItem) {
                return item;
            }
        }
        return null;
    }

    /**
     * Holds only static event handlers and is never instantiated.
     */
    private ToolEvents() {}
}
