/*
 * Carries one TabletAction from client to server and applies it to the sender's drone. encode
 * writes the action, and decode reads it back as a TabletAction. handle runs the work on the
 * server, which finds the tablet, resolves and checks the bound drone, runs the action and sends a
 * status message.
 */
package com.beldenor.network;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.item.ControlTabletItem;
import com.beldenor.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record TabletActionPacket(TabletAction action) {

    public static void encode(TabletActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.action);
    }

    public static TabletActionPacket decode(FriendlyByteBuf buffer) {
        return new TabletActionPacket(buffer.m_130066_(TabletAction.class));
    }

    public static void handle(TabletActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // Without a sender there is no player whose drone could be found, so the packet is only
        // marked handled.
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }

        context.enqueueWork(() -> {
            ItemStack tablet = findHeldTablet(player);
            if (tablet.m_41619_()) {
                return;
            }

            DroneEntity drone = ControlTabletItem.findBoundDrone(player, tablet);
            // A drone bound to the tablet is still refused unless it is owned by the sender, and
            // the player is told there is no bound drone.
            if (drone == null || !drone.isOwnedBy(player)) {
                player.m_5661_(Component.m_237115_("message.beldenor.no_bound_drone"), true);
                return;
            }

            switch (packet.action()) {
                case CYCLE_MODE:
                    drone.cycleMode();
                    ControlTabletItem.sendModeStatus(player, drone);
                    break;
                case TOGGLE_LIGHT:
                    drone.setFlashlight(!drone.isFlashlightOn());
                    // The message is chosen after toggling, so it reports the new state.
                    player.m_5661_(Component.m_237115_(
                            drone.isFlashlightOn() ? "message.beldenor.light_on" : "message.beldenor.light_off"),
                            true);
                    break;
                case RECALL:
                    drone.setMode(DroneMode.RETURN);
                    player.m_5661_(Component.m_237115_("message.beldenor.recall"), true);
                    break;
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Picks the main-hand tablet first, but only if it resolves a bound drone. Otherwise it takes
     * an off-hand tablet, then any main-hand tablet. For example, an unbound tablet in the main
     * hand and a bound one in the off hand yields the off-hand tablet.
     */
    private static ItemStack findHeldTablet(ServerPlayer player) {
        if (player.m_21205_().m_150930_(ModItems.CONTROL_TABLET.get())
                && ControlTabletItem.findBoundDrone(player, player.m_21205_()) != null) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_150930_(ModItems.CONTROL_TABLET.get())) {
            return player.m_21206_();
        }
        if (player.m_21205_().m_150930_(ModItems.CONTROL_TABLET.get())) {
            return player.m_21205_();
        }
        return ItemStack.f_41583_;
    }
}
