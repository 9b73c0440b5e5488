/*
 * Client-side key binding: registerKeys, called from TouhouDestiny's client mod-bus handler,
 * creates the mapping (default C, mod category) and registers it. The Forge-bus key handler then
 * opens ConstellationFragment through Modern UI's MuiModApi when the key fires and no screen is
 * currently shown.
 */
package com.lorbevan.destiny.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.lorbevan.destiny.TouhouDestiny;

import icyllis.modernui.mc.MuiModApi;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = TouhouDestiny.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class KeyInputHandler {
    /**
     * Stays null until registerKeys runs, which is why onKeyInput checks for null before using it.
     */
    public static KeyMapping openConstellationKey;

    public static void registerKeys(RegisterKeyMappingsEvent event) {
        openConstellationKey = new KeyMapping(
                "key.touhou_destiny.open_gui",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_C, // Default bind to C
                "key.categories.touhou_destiny"
        );
        event.register(openConstellationKey);
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (openConstellationKey != null && openConstellationKey.m_90859_()) {
            // Do not open if already in a GUI
            if (Minecraft.m_91087_().f_91080_ == null && Minecraft.m_91087_().f_91074_ != null) {
                // The screen is opened through MuiModApi with a new ConstellationFragment each
                // time, not reused.
                MuiModApi.openScreen(new ConstellationFragment());
            }
        }
    }
}
