package com.lorbevan.destiny.attribute;

import com.lorbevan.destiny.TouhouDestiny;
import com.lorbevan.destiny.capability.ConstellationProvider;
import com.lorbevan.destiny.config.DestinyCommonConfig;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The poison abilities that the ability texts describe, server side only, tuned by DestinyCommonConfig.
 */
@Mod.EventBusSubscriber(modid = TouhouDestiny.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConstellationAbilities {
    // A multiple of 25 ticks, so a kept-on Poison I still acts every 25 ticks.
    private static final int KEPT_EFFECT_DURATION = 50;

    /**
     * Poison damage (magic damage while poisoned) is cancelled at every level; from level 2 it heals 1 instead.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_
                && event.getSource().m_276093_(DamageTypes.f_268515_) && player.m_21023_(MobEffects.f_19614_)) {
            player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
                event.setCanceled(true);
                if (cap.getLevel() >= 2 && DestinyCommonConfig.ENABLE_POISON_HEAL.get()) {
                    player.m_5634_(1.0f);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        if (target.m_9236_().f_46443_) return;
        int poisonDuration = DestinyCommonConfig.POISON_DURATION.get();
        int witherDuration = DestinyCommonConfig.WITHER_DURATION.get();

        // A living attacker hitting a player in melee (not by a projectile) is poisoned and withered.
        if (target instanceof Player player && source.m_7639_() instanceof LivingEntity attacker && source.m_7640_() == attacker) {
            player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
                attacker.m_7292_(new MobEffectInstance(MobEffects.f_19614_, poisonDuration, 0));
                attacker.m_7292_(new MobEffectInstance(MobEffects.f_19615_, witherDuration, 0));
            });
        }

        // A target the player hurts: poison and slowness from level 1 (Poison II from 3), wither from 4.
        Entity cause = source.m_7639_();
        if (cause instanceof Player player) {
            player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
                int level = cap.getLevel();
                if (level >= 1) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, poisonDuration, level >= 3 ? 1 : 0));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0));
                }
                if (level >= 4) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, witherDuration, 0));
                }
            });
        }
    }

    /**
     * Kept on: Jump Boost I, Poison I from level 6, and from level 5 while poisoned Speed, Haste, Resistance and
     * Jump Boost II.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_) return;
        player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> {
            int level = cap.getLevel();
            keep(player, MobEffects.f_19603_, 0);
            if (level >= 6) {
                keep(player, MobEffects.f_19614_, 0);
            }
            if (level >= 5 && player.m_21023_(MobEffects.f_19614_)) {
                keep(player, MobEffects.f_19596_, 0);
                keep(player, MobEffects.f_19598_, 0);
                keep(player, MobEffects.f_19606_, 0);
                keep(player, MobEffects.f_19603_, 1);
            }
        });
    }

    /**
     * Gives the effect only once it has run out or is weaker, so a running one keeps its timing.
     */
    private static void keep(Player player, MobEffect effect, int amplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        if (current == null || current.m_19564_() < amplifier) {
            player.m_7292_(new MobEffectInstance(effect, KEPT_EFFECT_DURATION, amplifier));
        }
    }
}
