// Stand-in for Patchouli's PatchouliAPI: only what solnevo calls, not the real library.
package vazkii.patchouli.api;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import vazkii.patchouli.common.PatchouliImpl;

/** Entry point of Patchouli's API. */
public final class PatchouliAPI {
  private static final IPatchouliAPI INSTANCE = new PatchouliImpl();

  public static IPatchouliAPI get() {
    return INSTANCE;
  }

  /** Patchouli's API. */
  public interface IPatchouliAPI {
    /** Opens a book at an entry for a player (server side). */
    void openBookEntry(ServerPlayer player, ResourceLocation book, ResourceLocation entry, int page);

    /** Opens a book at an entry on this client. */
    void openBookEntry(ResourceLocation book, ResourceLocation entry, int page);

    IStateMatcher predicateMatcher(Block display, Predicate<BlockState> predicate);

    /** Layers top to bottom; rows are z, characters x; '_' anything, ' ' air, '0' the anchor. */
    IMultiblock makeMultiblock(String[][] pattern, Object... targets);

    IMultiblock registerMultiblock(ResourceLocation id, IMultiblock mb);

  }

  private PatchouliAPI() {
  }
}
