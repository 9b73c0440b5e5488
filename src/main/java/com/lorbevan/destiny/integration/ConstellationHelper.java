/*
 * Reads a player's constellation level from the attached capability. A null player, or one without
 * the capability, yields 0, which looks the same as level 0.
 */
package com.lorbevan.destiny.integration;

import com.lorbevan.destiny.capability.ConstellationProvider;
import com.lorbevan.destiny.capability.PlayerConstellation;

import net.minecraft.world.entity.player.Player;

public class ConstellationHelper {
    public static int getLevel(Player player) {
        if (player == null) return 0;
        return player.getCapability(ConstellationProvider.CAPABILITY)
                .map(PlayerConstellation::getLevel)
                .orElse(0);
    }
}
