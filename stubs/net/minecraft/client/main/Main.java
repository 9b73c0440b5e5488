// Stand-in for the game's start: loads the mods, logs one player in on the integrated server, then reads one
// command a line and prints what happened. Type "help" for the commands.
package net.minecraft.client.main;

import com.lorbevan.destiny.integration.ConstellationHelper;
import icyllis.modernui.mc.MuiModApi;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

public class Main {
    private static final String HELP = """
            give N | creative on|off | key (press C) | click TEXT | touch X Y | hover X Y | frame [N]
            screen | close | tick [N] | hit | attack | poison | die | travel | relog | lang CODE | status
            """;

    public static void main(String[] args) throws Exception {
        // The only argument read is a path for ModLoader.load, "run" when absent; the game's own
        // Main parses named options and opens a window instead.
        ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"));
        MinecraftServer.login();
        System.out.println("Logged in. Type help for the commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            try {
                run(words[0], words.length > 1 ? words[1] : "");
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static void run(String command, String arg) {
        ServerPlayer player = MinecraftServer.player;
        String[] numbers = arg.split("\\s+");
        int count = arg.isEmpty() ? 1 : Integer.parseInt(numbers[0].matches("\\d+") ? numbers[0] : "1");
        Item crystal = ForgeRegistries.ITEMS.getValue(new ResourceLocation("touhou_destiny:fate_crystal"));
        switch (command) {
            case "help" -> System.out.print(HELP);
            case "give" -> player.m_150109_().add(new ItemStack(crystal, count));
            case "creative" -> MinecraftServer.setCreative(arg.equals("on"));
            case "key" -> {
                KeyMapping.click(GLFW.GLFW_KEY_C);
                MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
                System.out.println(Minecraft.m_91087_().f_91080_ != null ? "a screen is open" : "no screen is open");
            }
            case "click" -> System.out.println(MuiModApi.click(arg) ? "clicked" : "no view shows " + arg);
            case "touch" -> MuiModApi.touch(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]));
            case "hover" -> MuiModApi.hover(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]));
            case "frame" -> {
                for (int i = 0; i < count; i++) MuiModApi.frame();
            }
            case "screen" -> MuiModApi.texts().forEach(System.out::println);
            case "close" -> MuiModApi.close();
            case "tick" -> {
                for (int i = 0; i < count; i++) MinecraftServer.tick();
            }
            case "hit" -> {
                LivingEntity zombie = new LivingEntity(player.m_9236_());
                player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, zombie, zombie), 3);
                System.out.println("zombie effects: " + zombie.getActiveEffects());
            }
            case "attack" -> {
                LivingEntity zombie = new LivingEntity(player.m_9236_());
                zombie.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, player, player), (float) player.m_21051_(Attributes.f_22281_).getValue());
                System.out.println("zombie effects: " + zombie.getActiveEffects());
            }
            case "poison" -> player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
            case "die" -> MinecraftServer.respawn();
            case "travel" -> MinecraftServer.changeDimension();
            case "relog" -> MinecraftServer.relog();
            case "lang" -> Minecraft.m_91087_().m_91102_().setSelected(arg);
            case "status" -> {
                System.out.println("level: server " + ConstellationHelper.getLevel(player) + ", client " + ConstellationHelper.getLevel(Minecraft.m_91087_().f_91074_));
                System.out.println("health " + player.m_21223_() + " / " + player.m_21233_());
                StringBuilder attributes = new StringBuilder("attributes:");
                for (AttributeInstance attribute : player.getAttributes()) attributes.append(' ').append(attribute.getName()).append(' ').append((float) attribute.getValue());
                System.out.println(attributes);
                System.out.println("effects: " + player.getActiveEffects());
                System.out.println("crystals: " + player.m_150109_().count(crystal));
            }
            default -> System.out.println("unknown command; type help");
        }
    }
}
