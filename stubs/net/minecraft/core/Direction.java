// Stand-in for Minecraft's Direction: the side a capability is asked for (players are asked with none).
package net.minecraft.core;

public enum Direction {
}
