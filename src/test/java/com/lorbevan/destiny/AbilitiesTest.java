/*
 * Checks ConstellationAbilities by hurting a LivingEntity and the shared player with chosen
 * DamageSources, advancing the server with tick, and reading effects back through effect. Levels
 * rise through reach, which adds to the current level, so tests that call it more than once climb
 * step by step.
 */
package com.lorbevan.destiny;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbilitiesTest extends GameTest {
    LivingEntity zombie;

    @BeforeEach
    void spawnZombie() {
        // A fresh entity before each test, so effects from one test never carry over.
        zombie = new LivingEntity(player.m_9236_());
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) MinecraftServer.tick();
    }

    static void poison() {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
    }

    /** The effect as "amplifier duration", or null. */
    static String effect(LivingEntity entity, MobEffect effect) {
        MobEffectInstance instance = entity.m_21124_(effect);
        // For example "0 200" means amplifier 0 lasting 200 ticks.
        return instance == null ? null : instance.m_19564_() + " " + instance.getDuration();
    }

    void attack() {
        // The player is both the direct and the causing entity, the case onLivingHurt treats as
        // the player hurting the target.
        zombie.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, player, player), 1);
    }

    @Test
    void everyLevelIsImmuneToPoisonKeepsJumpBoostAndPoisonsAMeleeAttacker() throws Exception {
        poison();
        tick(100);
        // Health stays at 20 after 100 ticks even at level 0, because the attack cancel needs no
        // level.
        assertEquals(20, player.m_21223_());
        assertEquals(0, player.m_21124_(MobEffects.f_19603_).m_19564_());
        setConfig("touhou_destiny-common.toml", "wither_duration", 300);
        player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, zombie, zombie), 3);
        // poison_duration is unedited and gives 200, while wither_duration reads the 300 just
        // written with no reload in between.
        assertEquals("0 200", effect(zombie, MobEffects.f_19614_));
        assertEquals("0 300", effect(zombie, MobEffects.f_19615_));
    }

    @Test
    void attacksPoisonAndSlowFromLevelOneStrongerFromThreeWitherFromFour() {
        attack();
        assertNull(effect(zombie, MobEffects.f_19614_));
        // Levels go 1, then 3 after reach(2), then 4 after the last reach(1); level 3 switches the
        // amplifier to 1 and level 4 adds f_19615_.
        reach(1);
        attack();
        assertEquals("0 200", effect(zombie, MobEffects.f_19614_));
        assertEquals("0 200", effect(zombie, MobEffects.f_19597_));
        assertNull(effect(zombie, MobEffects.f_19615_));
        reach(2);
        attack();
        assertEquals("1 200", effect(zombie, MobEffects.f_19614_));
        assertNull(effect(zombie, MobEffects.f_19615_));
        reach(1);
        attack();
        assertEquals("0 200", effect(zombie, MobEffects.f_19615_));
    }

    @Test
    void poisonHealsFromLevelTwoOnlyWhileEnabled() throws Exception {
        reach(1);
        player.m_21153_(10);
        poison();
        tick(50);
        // Level 1 cancels the damage but does not heal.
        assertEquals(10, player.m_21223_());
        reach(1);
        tick(50);
        // Now at level 2, 50 ticks bring two heals of 1 each, from 10 to 12.
        assertEquals(12, player.m_21223_());
        setConfig("touhou_destiny-common.toml", "enable_poison_heal", false);
        tick(50);
        assertEquals(12, player.m_21223_());
    }

    @Test
    void levelFiveBuffsOnlyWhilePoisonedAndLevelSixKeepsPoisonOn() {
        reach(5);
        tick(1);
        assertNull(effect(player, MobEffects.f_19596_));
        poison();
        // One tick lets onPlayerTick add the level 5 buffs once f_19614_ is present.
        tick(1);
        for (MobEffect buff : List.of(MobEffects.f_19596_, MobEffects.f_19598_, MobEffects.f_19606_)) {
            assertEquals(0, player.m_21124_(buff).m_19564_());
        }
        assertEquals(1, player.m_21124_(MobEffects.f_19603_).m_19564_());
        // Removing the effect and then reaching level 6 checks that the tick puts it back by
        // itself.
        player.m_21195_(MobEffects.f_19614_);
        reach(1);
        tick(1);
        assertFalse(effect(player, MobEffects.f_19614_) == null);
    }
}
