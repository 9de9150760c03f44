/*
 * Wires the mod into Forge's mod event bus. The constructor hands the item and entity deferred
 * registers to the bus and adds three listeners. Those listeners later run network setup, attach
 * drone attributes, and add the mod's items to one creative tab.
 */
package com.beldenor;

import com.beldenor.entity.DroneEntity;
import com.beldenor.network.NetworkHandler;
import com.beldenor.registry.ModEntities;
import com.beldenor.registry.ModItems;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(BeldeNor.MODID)
public final class BeldeNor {
    public static final String MODID = "beldenor";

    public BeldeNor() {
        // The registers are handed to the bus here, during construction, so their entries exist
        // before ModEntities.DRONE.get() is read in registerAttributes.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::registerAttributes);
        modBus.addListener(this::addCreativeTabItems);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers NetworkHandler.register to the main thread instead of running it on
        // the parallel setup dispatch.
        event.enqueueWork(NetworkHandler::register);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.DRONE.get(), DroneEntity.createAttributes().m_22265_());
    }

    private void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // Only the tab whose key is f_256869_ receives items, and the twelve accept calls add them
        // in this order.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ModItems.CONTROL_TABLET);
            event.accept(ModItems.COAL_ENGINE);
            event.accept(ModItems.REPAIR_KIT);
            event.accept(ModItems.BLADE_MODULE);
            event.accept(ModItems.SEEDER_MODULE);
            event.accept(ModItems.LAUNCHER_MODULE);
            event.accept(ModItems.BOLT_AMMO);
            event.accept(ModItems.DYNAMITE_CHARGE);
            event.accept(ModItems.SCOUT_DRONE);
            event.accept(ModItems.COMBAT_DRONE);
            event.accept(ModItems.FARM_DRONE);
            event.accept(ModItems.UTILITY_DRONE);
        }
    }
}
