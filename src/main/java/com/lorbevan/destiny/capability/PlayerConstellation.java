/*
 * Holds the level as a plain int and writes and reads it under the key "level" in a CompoundTag.
 */
package com.lorbevan.destiny.capability;

import net.minecraft.nbt.CompoundTag;

/**
 * A player's constellation level, 0 to 6, saved with the player.
 */
public class PlayerConstellation {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Stores any value; the upgrade handler is what stops the level at 6.
        this.level = level;
    }

    public void copyFrom(PlayerConstellation source) {
        this.level = source.level;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("level", level);
    }

    public void loadNBTData(CompoundTag nbt) {
        level = nbt.m_128451_("level");
    }
}
