/*
 * Checks what mod loading leaves behind: the registered item, capability, network channel and key
 * mapping, the two config files, the crystal's item properties and tab placement, and how edited
 * config values are read back.
 */
package com.lorbevan.destiny;

import static org.junit.jupiter.api.Assertions.*;

import com.lorbevan.destiny.capability.ConstellationProvider;
import com.lorbevan.destiny.client.KeyInputHandler;
import com.lorbevan.destiny.config.DestinyCommonConfig;
import com.lorbevan.destiny.config.DestinyConfig;
import com.lorbevan.destiny.registry.DestinyItems;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest extends GameTest {
    @Test
    void loaderRegistersItemsConfigsCapabilityChannelAndKey() {
        // The registry must return the very object the mod holds, not just an equal one.
        assertSame(DestinyItems.FATE_CRYSTAL.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("touhou_destiny:fate_crystal")));
        // Both files exist after loading without any test having written them.
        assertTrue(Files.exists(CONFIG.resolve("touhou_destiny-client.toml")));
        assertTrue(Files.exists(CONFIG.resolve("touhou_destiny-common.toml")));
        assertTrue(ConstellationProvider.CAPABILITY.isRegistered());
        // The same id ModMessages.register builds from MODID and "messages".
        assertTrue(NetworkRegistry.CHANNELS.containsKey(new ResourceLocation("touhou_destiny:messages")));
        assertTrue(KeyMapping.ALL.contains(KeyInputHandler.openConstellationKey));
    }

    @Test
    void fateCrystalIsEpicStacksTo64AndStandsInBothTabs() {
        Item crystal = DestinyItems.FATE_CRYSTAL.get();
        assertEquals(Rarity.EPIC, crystal.getRarity());
        assertEquals(64, crystal.getMaxStackSize());
        assertSame(crystal, DestinyItems.DESTINY_TAB.get().getIcon().m_41720_());
        // The vanilla tab f_256968_ is checked together with the mod's own destiny_tab key.
        for (var tab : List.of(CreativeModeTabs.f_256968_, ResourceKey.create(Registries.f_279569_, new ResourceLocation("touhou_destiny:destiny_tab")))) {
            // Each tab holds the crystal and nothing else.
            assertEquals(List.of(crystal), CreativeModeTabs.CONTENTS.get(tab).stream().map(ItemStack::m_41720_).toList());
        }
    }

    @Test
    void editedConfigFilesReachTheValuesAndOutOfRangeFallsBack() throws Exception {
        setConfig("touhou_destiny-client.toml", "show_lines", true);
        setConfig("touhou_destiny-client.toml", "star_1_x", 0.5);
        setConfig("touhou_destiny-common.toml", "poison_duration", 400);
        // Values change with no reload call, straight after the file is written.
        assertTrue(DestinyConfig.SHOW_LINES.get());
        assertEquals(0.5, DestinyConfig.STAR_X[0].get());
        assertEquals(400, DestinyCommonConfig.POISON_DURATION.get());

        setConfig("touhou_destiny-client.toml", "star_2_x", 1.5);
        setConfig("touhou_destiny-common.toml", "wither_duration", 5);
        // Out-of-range values give the defaults instead: star_2_x 1.5 reads 0.4 and
        // wither_duration 5 reads 200.
        assertEquals(0.4, DestinyConfig.STAR_X[1].get());
        assertEquals(200, DestinyCommonConfig.WITHER_DURATION.get());
    }
}
