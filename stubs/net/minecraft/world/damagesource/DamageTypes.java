// Stand-in for Minecraft's DamageTypes: magic (poison), and the melee types the stand-in game deals.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only three types here; vanilla's DamageTypes holds many more.
 */
public class DamageTypes {
    private static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    public static final ResourceKey<DamageType> f_268515_ = ResourceKey.create(REGISTRY, new ResourceLocation("magic"));
    public static final ResourceKey<DamageType> MOB_ATTACK = ResourceKey.create(REGISTRY, new ResourceLocation("mob_attack"));
    public static final ResourceKey<DamageType> PLAYER_ATTACK = ResourceKey.create(REGISTRY, new ResourceLocation("player_attack"));
}
