// Stand-in for Patchouli's API implementation: only what solnevo calls, not the real library.
package vazkii.patchouli.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import net.minecraftforge.fml.loading.FMLEnvironment;

import vazkii.patchouli.api.IMultiblock;
import vazkii.patchouli.api.IStateMatcher;
import vazkii.patchouli.api.PatchouliAPI;
import vazkii.patchouli.client.book.gui.GuiBookEntry;
import vazkii.patchouli.common.book.Book;
import vazkii.patchouli.common.book.BookRegistry;

/** Multiblock registry, matchers, and book opening. */
public class PatchouliImpl implements PatchouliAPI.IPatchouliAPI {
  private final Map<ResourceLocation, IMultiblock> multiblocks = new HashMap<>();

  /** Opens the book on that player's client: here, when the local client plays that player. */
  @Override
  public void openBookEntry(ServerPlayer player, ResourceLocation book, ResourceLocation entry, int page) {
    // Patchouli sends a packet so the player's client opens the book; here nothing happens on a
    // dedicated server or for a player who is not the local one.
    if (!FMLEnvironment.dist.isClient()) return;
    Player local = Minecraft.m_91087_().f_91074_;
    if (local != null && local.m_20148_().equals(player.m_20148_())) openBookEntry(book, entry, page);
  }

  @Override
  public void openBookEntry(ResourceLocation book, ResourceLocation entry, int page) {
    Book b = BookRegistry.INSTANCE.books.get(book);
    if (b != null) {
      b.getContents().openEntry(entry, page);
      b.getContents().openLexiconGui(new GuiBookEntry(b, entry, page), true);
    }
  }

  @Override
  public IStateMatcher predicateMatcher(Block display, Predicate<BlockState> predicate) {
    return new IStateMatcher() {
      @Override
      public Predicate<BlockState> getStatePredicate() {
        return predicate;
      }
    };
  }

  @Override
  public IMultiblock makeMultiblock(String[][] pattern, Object... targets) {
    Map<Character, Predicate<BlockState>> keys = new HashMap<>();
    // A trailing unpaired target and targets of other types are skipped silently here; Patchouli
    // rejects an odd-length targets array.
    for (int i = 0; i + 1 < targets.length; i += 2) {
      char c = (Character) targets[i];
      Object t = targets[i + 1];
      if (t instanceof IStateMatcher m) {
        keys.put(c, m.getStatePredicate());
      } else if (t instanceof Block b) {
        keys.put(c, s -> s.m_60713_(b));
      } else if (t instanceof BlockState bs) {
        keys.put(c, s -> s == bs);
      }
    }
    return new SimpleMultiblock(pattern, keys);
  }

  @Override
  public IMultiblock registerMultiblock(ResourceLocation id, IMultiblock mb) {
    multiblocks.put(id, mb.setId(id));
    return mb;
  }

  /** A pattern with per-character predicates. */
  private static final class SimpleMultiblock implements IMultiblock {
    private final String[][] pattern;
    private final Map<Character, Predicate<BlockState>> keys;
    private ResourceLocation id;

    SimpleMultiblock(String[][] pattern, Map<Character, Predicate<BlockState>> keys) {
      this.pattern = pattern;
      this.keys = keys;
    }

    @Override
    public IMultiblock setId(ResourceLocation id) {
      this.id = id;
      return this;
    }
  }
}
