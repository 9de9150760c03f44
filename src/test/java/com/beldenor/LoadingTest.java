/*
 * Checks what loading the mod registers: twelve items under the beldenor namespace, the drone
 * entity type with its size and a stat, the creative tab contents and the network packet. Creating
 * the Game field first makes sure ModLoader.load has already run.
 */
package com.beldenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldenor.entity.DroneEntity;
import com.beldenor.network.NetworkHandler;
import com.beldenor.network.TabletActionPacket;
import com.beldenor.registry.ModEntities;
import com.beldenor.registry.ModItems;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadingTest {
    private final Game game = new Game();

    @Test
    void loadingRegistersItemsEntityAttributesTabAndPacket() {
        List<String> ids = List.of("control_tablet", "coal_engine", "repair_kit", "blade_module", "seeder_module", "launcher_module",
                "bolt_ammo", "dynamite_charge", "scout_drone", "combat_drone", "farm_drone", "utility_drone");
        // ids lists the expected items in the expected tab order, and the first and last lookups
        // are compared with the registry holders.
        List<Item> items = ids.stream().map(id -> ForgeRegistries.ITEMS.get(new ResourceLocation("beldenor", id))).toList();
        assertSame(ModItems.CONTROL_TABLET.get(), items.get(0));
        assertSame(ModItems.UTILITY_DRONE.get(), items.get(11));

        EntityType<?> drone = ForgeRegistries.ENTITY_TYPES.get(new ResourceLocation("beldenor:drone"));
        assertSame(ModEntities.DRONE.get(), drone);
        assertEquals(1.45F, drone.width);
        assertEquals(0.80F, drone.height);
        // A drone created straight from the type, without a spawner, reports 40 from m_21233_.
        assertEquals(40.0F, ((DroneEntity) drone.m_20615_(game.level)).m_21233_());

        // Only f_256869_ gets the items, in exactly the ids order, and every other tab must be
        // empty.
        assertEquals(items, ModLoader.TABS.get(CreativeModeTabs.f_256869_));
        ModLoader.TABS.forEach((tab, listed) -> assertTrue(tab.equals(CreativeModeTabs.f_256869_) || listed.isEmpty(), tab));
        // TabletActionPacket must be message type 0 on the channel.
        assertSame(TabletActionPacket.class, NetworkHandler.CHANNEL.messageType(0));
    }
}
