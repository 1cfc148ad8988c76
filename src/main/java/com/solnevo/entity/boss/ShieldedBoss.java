package com.solnevo.entity.boss;

import net.minecraft.world.entity.player.Player;

/**
 * A boss with a shield that players can damage.
 */
public interface ShieldedBoss {

    /** Whether the shield is currently raised. */
    boolean isShieldUp();

    /**
     * Deals the given amount of damage to the shield on behalf of a player.
     */
    void damageShield(Player attacker, float amount);
}
