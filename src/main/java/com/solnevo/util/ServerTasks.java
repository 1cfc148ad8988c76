/*
 * Keeps a static list of delayed tasks that a Forge server-tick subscriber counts down at the end
 * of every server tick, running each one whose count has run out.
 */
package com.solnevo.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Runs a task once on the server thread after a given number of server ticks. */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class ServerTasks {
    private ServerTasks() {}

    /** Waiting tasks; only touched on the server thread. */
    private static final List<Task> TASKS = new ArrayList<>();

    /**
     * Run {@code task} at the end of the server tick {@code ticks} ticks from now; 0 or less
     * counts as 1, the next tick.
     */
    public static void schedule(int ticks, Runnable task) {
        // Stores max(0, ticks); because onServerTick decrements before testing, 0 and 1 both run
        // at the end of the next tick, and 3 runs at the end of the third.
        TASKS.add(new Task(Math.max(0, ticks), task));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick decrements every task exactly once.
        if (event.phase != TickEvent.Phase.END || TASKS.isEmpty()) return;
        // Due tasks are taken out first, so a task that schedules another one doesn't change the
        // list while it is being walked; the new one waits for the next tick.
        List<Runnable> due = new ArrayList<>();
        for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
            Task t = it.next();
            if (--t.ticks <= 0) {
                due.add(t.task);
                it.remove();
            }
        }
        // Due tasks run in the order they were scheduled; if one throws, the rest of this batch,
        // already removed from the list, do not run.
        due.forEach(Runnable::run);
    }

    private static final class Task {
        int ticks;
        final Runnable task;

        Task(int ticks, Runnable task) {
            this.ticks = ticks;
            this.task = task;
        }
    }
}
