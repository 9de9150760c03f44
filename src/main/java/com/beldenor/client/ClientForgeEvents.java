/*
 * Turns the three tablet key bindings into server packets on the client. Once per client tick it
 * checks that f_91074_ exists, that f_91080_ is null and that a control tablet is in one of the
 * two checked stacks. If all hold, it sends one TabletActionPacket per queued press; otherwise it
 * discards the queued presses.
 */
package com.beldenor.client;

import com.beldenor.BeldeNor;
import com.beldenor.network.NetworkHandler;
import com.beldenor.network.TabletAction;
import com.beldenor.network.TabletActionPacket;
import com.beldenor.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BeldeNor.MODID, value = Dist.CLIENT)
public final class ClientForgeEvents {
    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase goes on, so keys are handled once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            clearPendingKeys();
            return;
        }
        boolean holdingTablet = minecraft.f_91074_.m_21205_().m_150930_(ModItems.CONTROL_TABLET.get())
                || minecraft.f_91074_.m_21206_().m_150930_(ModItems.CONTROL_TABLET.get());
        if (!holdingTablet) {
            clearPendingKeys();
            return;
        }

        // m_90859_ is called until it returns false, so three queued presses of the same key
        // become three CYCLE_MODE packets.
        while (ClientModEvents.CYCLE_MODE.m_90859_()) {
            NetworkHandler.CHANNEL.sendToServer(new TabletActionPacket(TabletAction.CYCLE_MODE));
        }
        while (ClientModEvents.TOGGLE_LIGHT.m_90859_()) {
            NetworkHandler.CHANNEL.sendToServer(new TabletActionPacket(TabletAction.TOGGLE_LIGHT));
        }
        while (ClientModEvents.RECALL.m_90859_()) {
            NetworkHandler.CHANNEL.sendToServer(new TabletActionPacket(TabletAction.RECALL));
        }
    }

    /**
     * Draining the queues here stops presses made while f_91080_ is set, or without a tablet, from
     * firing later once a tablet is held.
     */
    private static void clearPendingKeys() {
        while (ClientModEvents.CYCLE_MODE.m_90859_()) {
        }
        while (ClientModEvents.TOGGLE_LIGHT.m_90859_()) {
        }
        while (ClientModEvents.RECALL.m_90859_()) {
        }
    }

    private ClientForgeEvents() {
    }
}
