/*
 * Checks the level's life cycle: crystal-paid and creative upgrades, the cap at 6, keeping the
 * level over relog, respawn and dimension change on both server and client, and the attribute
 * tiers ConstellationAttributes applies for each level.
 */
package com.lorbevan.destiny;

import static org.junit.jupiter.api.Assertions.*;

import com.lorbevan.destiny.attribute.ConstellationAttributes;
import com.lorbevan.destiny.capability.ConstellationProvider;
import com.lorbevan.destiny.integration.ConstellationHelper;
import com.lorbevan.destiny.registry.DestinyItems;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class LevelTest extends GameTest {
    static int crystals() {
        return player.m_150109_().count(DestinyItems.FATE_CRYSTAL.get());
    }

    static float value(Attribute attribute) {
        // Reads from MinecraftServer.player, not the player field, so it still sees the current
        // player after a relog or respawn.
        return (float) MinecraftServer.player.m_21051_(attribute).getValue();
    }

    @Test
    void survivalUpgradeSpendsOneCrystalAndNoneLeavesTheLevel() {
        give(1);
        upgrade();
        assertEquals(1, level(player));
        // The client copy already shows 1, so the sync answer has arrived by the time upgrade
        // returns.
        assertEquals(1, level(Minecraft.m_91087_().f_91074_));
        assertEquals(0, crystals());
        // With no crystal left, the second request changes nothing.
        upgrade();
        assertEquals(1, level(player));
    }

    @Test
    void creativeRisesForFreeAndStopsAtSix() {
        give(1);
        reach(7);
        assertEquals(6, level(player));
        // reach(7) sends seven requests; the sixth reaches 6, the seventh is refused, and no
        // crystal is spent.
        assertEquals(1, crystals());
    }

    @Test
    void levelSurvivesSaveReloadAndDeath() {
        reach(3);
        MinecraftServer.relog();
        assertEquals(3, level(MinecraftServer.player));
        MinecraftServer.respawn();
        assertEquals(3, level(MinecraftServer.player));
        assertEquals(24, value(Attributes.f_22276_));
        assertEquals(0, ConstellationHelper.getLevel(null));
    }

    @Test
    void clientCopyFollowsTheServerAfterLoginRespawnAndDimensionChange() {
        // Set on the server capability directly with no packet, so the client's 4 can come only
        // from the sync on relog, respawn and dimension change.
        player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> cap.setLevel(4));
        MinecraftServer.relog();
        assertEquals(4, level(Minecraft.m_91087_().f_91074_));
        MinecraftServer.respawn();
        assertEquals(4, level(Minecraft.m_91087_().f_91074_));
        MinecraftServer.changeDimension();
        assertEquals(4, level(Minecraft.m_91087_().f_91074_));
    }

    @Test
    void attributeTiersFollowTheLevelWithoutStacking() {
        ConstellationAttributes.updatePlayerAttributes(player, 3);
        // Applying the same level twice gives the same values, so tiers replace rather than add.
        ConstellationAttributes.updatePlayerAttributes(player, 3);
        assertEquals(0.11f, value(Attributes.f_22279_));
        assertEquals(24, value(Attributes.f_22276_));
        assertEquals(1.1f, value(Attributes.f_22281_));
        assertEquals(0, value(Attributes.f_22284_));

        ConstellationAttributes.updatePlayerAttributes(player, 6);
        assertEquals(4.4f, value(Attributes.f_22283_));
        player.m_21153_(24);
        // Falling from 6 to 2 and then to 1 also removes the higher tiers, and health drops from
        // 24 to 20.
        ConstellationAttributes.updatePlayerAttributes(player, 2);
        assertEquals(0, value(Attributes.f_22284_) + value(Attributes.f_22285_));
        assertEquals(4, value(Attributes.f_22283_));
        ConstellationAttributes.updatePlayerAttributes(player, 1);
        assertEquals(20, player.m_21223_());
    }
}
