// Stand-in for the game's client start: loads the mods as a client, makes a small flat world with one player and plays a few of the player's actions.
package net.minecraft.client.main;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike the game's Main, which reads launch options and opens the client, this one ignores its
 * arguments and runs a fixed script. It loads the mods, lists the mod's items, places and fuels a
 * drone, walks the player, presses M and draws one frame, printing each result.
 */
public final class Main {
    private static final int KEY_M = 77;

    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        Minecraft minecraft = Minecraft.m_91087_();
        ServerPlayer player = minecraft.startWorld();
        System.out.println("Items:");
        ForgeRegistries.ITEMS.forEach((id, item) -> {
            if (!id.namespace().equals("minecraft")) System.out.println("  " + id + "  " + item.getName().getString());
        });
        System.out.println("Tools & Utilities tab: " + ModLoader.TABS.get(CreativeModeTabs.f_256869_).stream().map(i -> i.getName().getString()).toList());

        System.out.println("\nThe player places a combat drone, fuels it with a coal block, binds the tablet and uses it:");
        hold(player, new ItemStack(item("beldenor:combat_drone")));
        player.useOn(new BlockPos(0, -1, 3), Direction.UP, InteractionHand.MAIN_HAND);
        Entity drone = minecraft.level.entities.stream().filter(e -> e.getType() == ForgeRegistries.ENTITY_TYPES.get(new ResourceLocation("beldenor:drone"))).findFirst().orElseThrow();
        hold(player, new ItemStack(Items.f_42200_));
        player.interactOn(drone, InteractionHand.MAIN_HAND);
        hold(player, new ItemStack(item("beldenor:control_tablet")));
        player.interactOn(drone, InteractionHand.MAIN_HAND);
        player.use(InteractionHand.MAIN_HAND);
        tell(player);

        System.out.println("\nThe player walks east for five seconds; the drone follows:");
        for (int second = 1; second <= 5; second++) {
            for (int tick = 0; tick < 20; tick++) {
                player.m_6021_(player.m_20185_() + 0.2, player.m_20186_(), player.m_20189_());
                minecraft.tick();
            }
            System.out.println("  " + second + " s: player at " + player.m_20182_() + ", drone at " + drone.m_20182_() + ", fuel " + drone.save(new CompoundTag()).m_128451_("FuelTicks"));
        }

        System.out.println("\nThe player presses M holding the tablet:");
        minecraft.pressKey(KEY_M);
        minecraft.tick();
        tell(player);

        System.out.println("\nOne frame of the drone:");
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        minecraft.render(drone, buffers);
        buffers.buffers.forEach((type, buffer) -> System.out.println("  " + type.name() + " " + type.texture() + ": " + buffer.cubes + " cubes in " + buffer.parts));
    }

    private static Item item(String id) { return ForgeRegistries.ITEMS.get(new ResourceLocation(id)); }

    private static void hold(ServerPlayer player, ItemStack stack) { player.setItemInHand(InteractionHand.MAIN_HAND, stack); }

    private static void tell(ServerPlayer player) {
        List<Component> messages = List.copyOf(player.messages);
        player.messages.clear();
        messages.forEach(m -> System.out.println("  [to the player] " + m.getString()));
    }
}
