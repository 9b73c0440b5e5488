// Stand-in for the integrated server: one ServerPlayer and the client's LocalPlayer (separate entities whose
// inventory and game mode stay in step), with vanilla's login, respawn, dimension change and relog flows.
package net.minecraft.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    public static ServerPlayer player;
    private static Inventory inventory;
    private static boolean creative;

    public static void login() {
        inventory = new Inventory();
        creative = false;
        join(new ServerPlayer(new Level(false), inventory));
    }

    private static void join(ServerPlayer joined) {
        player = joined;
        player.creative = creative;
        newClientPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private static void newClientPlayer() {
        LocalPlayer local = new LocalPlayer(new Level(true), inventory);
        local.creative = creative;
        Minecraft.m_91087_().f_91074_ = local;
    }

    public static void setCreative(boolean on) {
        creative = on;
        player.creative = on;
        Minecraft.m_91087_().f_91074_.creative = on;
    }

    /** The dead player is removed, a new one cloned from it, the client's remade, then the event fires. */
    public static void respawn() {
        ServerPlayer old = player;
        old.m_21153_(0);
        old.invalidateCaps();
        player = new ServerPlayer(old.m_9236_(), inventory);
        player.creative = creative;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        newClientPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public static void changeDimension() {
        player.setLevel(new Level(false));
        newClientPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** The player's NBT is saved on leaving and loaded into a new player that logs in. */
    public static void relog() {
        CompoundTag saved = player.save();
        player.invalidateCaps();
        ServerPlayer loaded = new ServerPlayer(new Level(false), inventory);
        loaded.load(saved);
        join(loaded);
    }

    public static void tick() { player.tick(); }
}
