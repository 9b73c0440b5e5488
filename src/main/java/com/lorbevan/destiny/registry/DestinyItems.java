/*
 * Declares deferred registers for items and creative tabs in the touhou_destiny namespace, holding
 * one crystal item and one tab that shows it. Each entry is a supplier that Forge runs during
 * registration. register must receive the mod event bus, or neither register adds anything.
 */
package com.lorbevan.destiny.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class DestinyItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "touhou_destiny");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "touhou_destiny");

    public static final RegistryObject<Item> FATE_CRYSTAL = ITEMS.register("fate_crystal",
            () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(64)));

    /**
     * The icon and item-list lambdas call FATE_CRYSTAL.get() only when they run, after the item
     * has been registered, rather than while this class loads.
     */
    public static final RegistryObject<CreativeModeTab> DESTINY_TAB = CREATIVE_MODE_TABS.register("destiny_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(FATE_CRYSTAL.get()))
                    .m_257941_(Component.m_237115_("creativeTab.touhou_destiny"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(FATE_CRYSTAL.get());
                    })
                    .m_257652_());

    /**
     * Both deferred registers are attached to the same bus, so items and tabs are registered
     * together.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
