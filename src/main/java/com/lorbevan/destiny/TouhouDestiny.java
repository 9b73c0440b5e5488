/*
 * Sets up the mod: the constructor registers items, a client config and a common config, and three
 * mod-bus listeners, then registers this instance on the Forge bus. The nested ForgeEvents class
 * attaches the constellation capability to every Player and carries it across clones. On login,
 * respawn and dimension change it sends the stored level to that player's client and reapplies the
 * attribute modifiers from ConstellationAttributes for that level. ClientModEvents hands key
 * mapping registration to KeyInputHandler, and only on the client.
 */
package com.lorbevan.destiny;

import com.mojang.logging.LogUtils;
import com.lorbevan.destiny.attribute.ConstellationAttributes;
import com.lorbevan.destiny.capability.ConstellationProvider;
import com.lorbevan.destiny.capability.PlayerConstellation;
import com.lorbevan.destiny.client.KeyInputHandler;
import com.lorbevan.destiny.config.DestinyCommonConfig;
import com.lorbevan.destiny.config.DestinyConfig;
import com.lorbevan.destiny.network.ClientboundConstellationSyncPacket;
import com.lorbevan.destiny.network.ModMessages;
import com.lorbevan.destiny.registry.DestinyItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(TouhouDestiny.MODID)
public class TouhouDestiny {
    public static final String MODID = "touhou_destiny";
    private static final Logger LOGGER = LogUtils.getLogger();

    public TouhouDestiny() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register items
        DestinyItems.register(modEventBus);

        // Register configs
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DestinyConfig.SPEC);
        // Only the common config gets an explicit file name; the client config above keeps the
        // name Forge derives by default.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DestinyCommonConfig.SPEC, "touhou_destiny-common.toml");

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerCapabilities);
        modEventBus.addListener(this::addCreative);

        // Register forge events
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers ModMessages.register to the main thread after parallel setup, so the
        // log line below can print before the packets are actually registered.
        event.enqueueWork(() -> {
            ModMessages.register();
        });
        LOGGER.info("Touhou Destiny Common Setup Completed.");
    }

    /**
     * Declares PlayerConstellation as a capability type; the provider attached in
     * onAttachCapabilities relies on this registration having happened.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerConstellation.class);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by identity, and the crystal is added to this one tab only.
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(DestinyItems.FATE_CRYSTAL);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            // Any Player gets the capability, on client and server alike; other entities never
            // receive it.
            if (event.getObject() instanceof Player) {
                event.addCapability(new ResourceLocation(MODID, "constellation"), new ConstellationProvider());
            }
        }

        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            // After death the original entity's capabilities are already invalidated, so they must
            // be revived to be read here and invalidated again once the copy is done. Clone fires
            // both after death and on returning from the End, so the level survives either way.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(ConstellationProvider.CAPABILITY).ifPresent(oldStore -> {
                event.getEntity().getCapability(ConstellationProvider.CAPABILITY).ifPresent(newStore -> {
                    newStore.copyFrom(oldStore);
                });
            });
            event.getOriginal().invalidateCaps();
        }

        @SubscribeEvent
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            // Syncing and attribute updates happen only for server players. The packet carries
            // nothing but the integer level.
            if (event.getEntity() instanceof ServerPlayer player) {
                // The new player entity created on respawn starts without this mod's modifiers, so
                // they are reapplied from the level that onPlayerClone copied into its capability.
                player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
                    ModMessages.sendToPlayer(new ClientboundConstellationSyncPacket(cap.getLevel()), player);
                    ConstellationAttributes.updatePlayerAttributes(player, cap.getLevel());
                });
            }
        }

        @SubscribeEvent
        public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
                    ModMessages.sendToPlayer(new ClientboundConstellationSyncPacket(cap.getLevel()), player);
                    ConstellationAttributes.updatePlayerAttributes(player, cap.getLevel());
                });
            }
        }

        @SubscribeEvent
        public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
                    // Same sync as login and respawn, repeated for a dimension change so the
                    // client and the attributes again match the stored level.
                    ModMessages.sendToPlayer(new ClientboundConstellationSyncPacket(cap.getLevel()), player);
                    ConstellationAttributes.updatePlayerAttributes(player, cap.getLevel());
                });
            }
        }
    }

    /**
     * Registered on the mod bus for the client dist only, so key mappings are never created on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            KeyInputHandler.registerKeys(event);
        }
    }
}
