/*
 * Base class for every test class: load runs mod loading, login gives each test a fresh
 * ServerPlayer in the static player field, and reset closes any screen, selects en_us and deletes
 * the config folder after each test. The static helpers drive the mod as a player would, through
 * upgrade packets, inventory items, config file edits and key presses.
 */
package com.lorbevan.destiny;

import com.lorbevan.destiny.config.DestinyCommonConfig;
import com.lorbevan.destiny.config.DestinyConfig;
import com.lorbevan.destiny.integration.ConstellationHelper;
import com.lorbevan.destiny.network.ModMessages;
import com.lorbevan.destiny.network.ServerboundConstellationUpgradePacket;
import com.lorbevan.destiny.registry.DestinyItems;

import icyllis.modernui.mc.MuiModApi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/**
 * Loads the mod once through the stand-in loader and logs a new player in before each test; configs go back to
 * their defaults after it.
 */
abstract class GameTest {
    static final Path CONFIG = Path.of("target/test-game/config");
    static ServerPlayer player;

    @BeforeAll
    static void load() throws Exception {
        // MOD_IDS is empty only before the first load in this JVM, so leftover config from an
        // earlier run is removed then and never between test classes.
        if (ModLoader.MOD_IDS.isEmpty()) delete(CONFIG);
        ModLoader.load(CONFIG.getParent());
    }

    @BeforeEach
    void login() {
        MinecraftServer.login();
        player = MinecraftServer.player;
    }

    @AfterEach
    void reset() throws IOException {
        MuiModApi.close();
        Minecraft.m_91087_().m_91102_().setSelected("en_us");
        delete(CONFIG);
        // Deleting the folder drops every edit setConfig made; a value from each of the two
        // configs is then read.
        DestinyConfig.SHOW_LINES.get();
        DestinyCommonConfig.POISON_DURATION.get();
    }

    static void delete(Path dir) throws IOException {
        if (Files.exists(dir)) try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    static void setConfig(String file, String key, Object value) throws IOException {
        Path path = CONFIG.resolve(file);
        // Keeps the key and its indentation and replaces only the rest of the matching line, so
        // "poison_duration = 200" becomes "poison_duration = 400" for value 400; the file must
        // already exist.
        Files.writeString(path, Files.readString(path).replaceAll("(?m)^(\\s*" + key + " = ).*$", "$1" + value));
    }

    static int level(Player player) {
        // For null this returns 0, as LevelTest checks.
        return ConstellationHelper.getLevel(player);
    }

    static void give(int count) {
        player.m_150109_().add(new ItemStack(DestinyItems.FATE_CRYSTAL.get(), count));
    }

    static void upgrade() {
        ModMessages.sendToServer(new ServerboundConstellationUpgradePacket(false));
    }

    /** Raises the level as a creative player does from the screen. */
    static void reach(int level) {
        // In creative each upgrade is free and stops at 6, so reach adds its count to the current
        // level: reach(2) from 1 gives 3, and reach(7) from 0 gives 6.
        MinecraftServer.setCreative(true);
        for (int i = 0; i < level; i++) upgrade();
        MinecraftServer.setCreative(false);
    }

    static void pressKey() {
        KeyMapping.click(GLFW.GLFW_KEY_C);
        // The click marks the key as pressed and the posted event lets the mod's key handler act
        // on it.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }
}
