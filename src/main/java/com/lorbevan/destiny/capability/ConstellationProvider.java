/*
 * Gives a player's PlayerConstellation to Forge through the capability system: getCapability hands
 * out one shared LazyOptional when asked for CAPABILITY, and serializeNBT and deserializeNBT pass
 * a CompoundTag to the constellation's own save and load methods.
 */
package com.lorbevan.destiny.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attached to every player in TouhouDestiny; holds one PlayerConstellation and saves it with the player.
 */
public class ConstellationProvider implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<PlayerConstellation> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerConstellation constellation = new PlayerConstellation();
    /**
     * Built once per provider over the one constellation, so every lookup on the same player
     * reaches the same level object.
     */
    private final LazyOptional<PlayerConstellation> optional = LazyOptional.of(() -> constellation);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side is ignored; any other capability gets an empty optional.
        return cap == CAPABILITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        constellation.saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        constellation.loadNBTData(nbt);
    }
}
