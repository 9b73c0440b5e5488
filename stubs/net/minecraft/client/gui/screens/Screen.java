// Stand-in for Minecraft's Screen: the game's open screen; Modern UI's stand-in sets one while its window is open.
package net.minecraft.client.gui.screens;

public class Screen {
}
