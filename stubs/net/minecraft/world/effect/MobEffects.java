// Stand-in for Minecraft's MobEffects: the effects the mod gives.
package net.minecraft.world.effect;

/**
 * Only seven effects here; Minecraft's class defines many more.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("Speed");
    public static final MobEffect f_19597_ = new MobEffect("Slowness");
    public static final MobEffect f_19598_ = new MobEffect("Haste");
    public static final MobEffect f_19603_ = new MobEffect("Jump Boost");
    public static final MobEffect f_19606_ = new MobEffect("Resistance");
    public static final MobEffect f_19614_ = new MobEffect("Poison");
    public static final MobEffect f_19615_ = new MobEffect("Wither");
}
