// Stand-in for Minecraft's MobEffectInstance: an effect counting down; poison hurts with magic damage every
// 25 >> amplifier ticks while health is above 1, as in vanilla.
package net.minecraft.world.effect;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int m_19564_() { return amplifier; }
    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }

    /** Returns whether the effect is still on. */
    public boolean tick(LivingEntity entity) {
        if (duration > 0) {
            if (effect == MobEffects.f_19614_ && duration % Math.max(1, 25 >> amplifier) == 0 && entity.m_21223_() > 1) {
                entity.hurt(new DamageSource(DamageTypes.f_268515_, null, null), 1);
            }
            duration--;
        }
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect.name + " " + "I II III IV V".split(" ")[Math.min(amplifier, 4)] + " (" + duration + ")";
    }
}
