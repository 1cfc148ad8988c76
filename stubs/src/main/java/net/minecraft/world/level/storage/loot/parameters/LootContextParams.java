// Stand-in for Minecraft's LootContextParams: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Only five keys here; the game's class defines more, such as the block state and tool keys.
 */
public final class LootContextParams {
  public static final LootContextParam<Entity> f_81455_ = create("this_entity");
  public static final LootContextParam<Player> f_81456_ = create("last_damage_player");
  public static final LootContextParam<DamageSource> f_81457_ = create("damage_source");
  public static final LootContextParam<Entity> f_81458_ = create("killer_entity");
  public static final LootContextParam<Vec3> f_81460_ = create("origin");

  private LootContextParams() {}

  private static <T> LootContextParam<T> create(String name) {
    return new LootContextParam<>(new ResourceLocation("minecraft", name));
  }
}
