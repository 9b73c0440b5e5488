// Stand-in for FML's mod loading on the client: finds each mod of a META-INF/mods.toml by the @Mod class with its
// modId, constructs it with its own mod bus current, registers its @Mod.EventBusSubscriber classes, then fires
// registration, capabilities, config loading, common setup and its queued work, key mappings and creative tab contents.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Runs every loading step once on the calling thread in a fixed order, where FML dispatches mod
 * construction and setup work to parallel workers.
 */
public class ModLoader {
    public static final List<String> MOD_IDS = new ArrayList<>();
    public static final List<ModConfig> CONFIGS = new ArrayList<>();
    static String activeModId;
    public static IEventBus activeBus;
    private static final List<IEventBus> BUSES = new ArrayList<>();

    /** Loads every mod once; a second call does nothing. */
    public static synchronized void load(Path gameDir) throws Exception {
        if (!MOD_IDS.isEmpty()) return;
        FMLPaths.gameDir = gameDir;
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config toml = new TomlParser().parse(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
            List<Class<?>> classes = new ArrayList<>();
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                    classes.add(Class.forName(name, false, loader));
                }
            }
            for (Config mod : toml.<List<Config>>get("mods")) {
                activeModId = mod.get("modId");
                activeBus = new IEventBus();
                MOD_IDS.add(activeModId);
                BUSES.add(activeBus);
                for (Class<?> type : classes) {
                    Mod entry = type.getAnnotation(Mod.class);
                    if (entry != null && entry.value().equals(activeModId)) type.getConstructor().newInstance();
                }
                for (Class<?> type : classes) {
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    if (subscriber != null && subscriber.modid().equals(activeModId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                        (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? activeBus : MinecraftForge.EVENT_BUS).register(type);
                    }
                }
            }
        }
        // Only two registries get a RegisterEvent here, where Forge fires one for each registry.
        postAll(new RegisterEvent(ForgeRegistries.ITEMS.getRegistryKey()));
        postAll(new RegisterEvent(Registries.f_279569_));
        postAll(new RegisterCapabilitiesEvent());
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        for (ModConfig config : CONFIGS) config.spec.load(FMLPaths.CONFIGDIR.get().resolve(config.fileName));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        postAll(setup);
        setup.work.forEach(Runnable::run);
        postAll(new RegisterKeyMappingsEvent());
        // Selects en_us directly instead of the language in the player's options.
        Minecraft.m_91087_().m_91102_().setSelected("en_us");
        // Only the mods' own tabs and the one listed vanilla tab get contents, where the game
        // builds every tab.
        List<ResourceKey<CreativeModeTab>> tabs = new ArrayList<>(List.of(CreativeModeTabs.f_256968_));
        RegisterEvent.ENTRIES.forEach((key, value) -> {
            if (value instanceof CreativeModeTab tab) tabs.add(ResourceKey.create(Registries.f_279569_, key.location()));
        });
        for (ResourceKey<CreativeModeTab> key : tabs) {
            Object tab = RegisterEvent.ENTRIES.get(key);
            List<ItemStack> contents = tab instanceof CreativeModeTab modTab ? modTab.buildContents() : new ArrayList<>();
            postAll(new BuildCreativeModeTabContentsEvent(key, contents));
            CreativeModeTabs.CONTENTS.put(key, contents);
        }
    }

    private static void postAll(Event event) { for (IEventBus bus : BUSES) bus.post(event); }
}
