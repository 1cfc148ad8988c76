// Stand-in for Forge's ParallelDispatchEvent: only what solnevo calls, not the real library.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** A setup event whose enqueued work runs, in order, once the loader finishes posting it. */
public class ParallelDispatchEvent extends Event {
  private final List<Runnable> work = new ArrayList<>();
  private final List<CompletableFuture<Void>> futures = new ArrayList<>();

  public CompletableFuture<Void> enqueueWork(Runnable task) {
    CompletableFuture<Void> f = new CompletableFuture<>();
    work.add(task);
    futures.add(f);
    return f;
  }

  /** Runs the enqueued work on the calling thread (ModLoader calls this after the post). */
  public void runEnqueuedWork() {
    for (int i = 0; i < work.size(); i++) {
      try {
        work.get(i).run();
        futures.get(i).complete(null);
      } catch (RuntimeException | Error e) {
        futures.get(i).completeExceptionally(e);
        throw e;
      }
    }
    work.clear();
    futures.clear();
  }
}
