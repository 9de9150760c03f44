/*
 * Declares every item of the mod in one deferred register for the mod id. Each entry's supplier
 * builds the item only when the register fires, and the RegistryObject fields are handles for
 * later use. TabletActionPacket uses CONTROL_TABLET to check which stacks in the player's hands
 * count as a control tablet. The plain entries are bare Item instances, while the tablet and the
 * spawners use their own item classes.
 */
package com.beldenor.registry;

import com.beldenor.BeldeNor;
import com.beldenor.entity.DroneType;
import com.beldenor.item.ControlTabletItem;
import com.beldenor.item.DroneSpawnerItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, BeldeNor.MODID);

    /**
     * This entry's ControlTabletItem is the tablet that findHeldTablet looks for. Its
     * findBoundDrone resolves the drone that packet actions apply to.
     */
    public static final RegistryObject<Item> CONTROL_TABLET =
            ITEMS.register("control_tablet", () -> new ControlTabletItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> COAL_ENGINE =
            ITEMS.register("coal_engine", () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> REPAIR_KIT =
            ITEMS.register("repair_kit", () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> BLADE_MODULE =
            ITEMS.register("blade_module", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SEEDER_MODULE =
            ITEMS.register("seeder_module", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LAUNCHER_MODULE =
            ITEMS.register("launcher_module", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BOLT_AMMO =
            ITEMS.register("bolt_ammo", () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> DYNAMITE_CHARGE =
            ITEMS.register("dynamite_charge", () -> new Item(new Item.Properties().m_41487_(16)));

    /**
     * Each of the four spawner entries is a DroneSpawnerItem tied to one DroneType, so adding a
     * drone type means adding a matching entry here.
     */
    public static final RegistryObject<Item> SCOUT_DRONE =
            ITEMS.register("scout_drone", () -> new DroneSpawnerItem(new Item.Properties().m_41487_(1), DroneType.SCOUT));
    public static final RegistryObject<Item> COMBAT_DRONE =
            ITEMS.register("combat_drone", () -> new DroneSpawnerItem(new Item.Properties().m_41487_(1), DroneType.COMBAT));
    public static final RegistryObject<Item> FARM_DRONE =
            ITEMS.register("farm_drone", () -> new DroneSpawnerItem(new Item.Properties().m_41487_(1), DroneType.FARM));
    public static final RegistryObject<Item> UTILITY_DRONE =
            ITEMS.register("utility_drone", () -> new DroneSpawnerItem(new Item.Properties().m_41487_(1), DroneType.UTILITY));

    private ModItems() {
    }
}
