// Stand-in for Minecraft's client: the one instance, its player, its open screen and its language.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final LanguageManager languageManager = new LanguageManager();

    public static Minecraft m_91087_() { return INSTANCE; }
    public LanguageManager m_91102_() { return languageManager; }
}
