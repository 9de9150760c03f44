/*
 * Binds a tablet to one owned drone and then commands it. Hitting an owned DroneEntity stores its
 * UUID and name in the held stack; every other action first resolves that UUID through
 * findBoundDrone and reports no_bound_drone when it fails. Using the tablet on a Monster marks a
 * target and forces COMBAT, using it on a block sets the work centre, and using it in the air
 * toggles the flashlight or cycles the mode.
 */
package com.beldenor.item;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class ControlTabletItem extends Item {
    private static final String TAG_BOUND_DRONE = "BoundDrone";
    private static final String TAG_BOUND_NAME = "BoundName";

    public ControlTabletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Returns before any change when the level's f_46443_ flag is set; every tag write and
        // drone command below needs a ServerPlayer.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        if (target instanceof DroneEntity drone) {
            // Drones owned by anyone else cannot be bound, and that case returns FAIL.
            if (!drone.isOwnedBy(player)) {
                player.m_5661_(Component.m_237115_("message.beldenor.not_owner"), true);
                return InteractionResult.FAIL;
            }
            // Tags go on the stack in the given hand, and only if it is this item, rather than on
            // the stack parameter.
            ItemStack heldTablet = serverPlayer.m_21120_(hand);
            if (!heldTablet.m_150930_(this)) {
                return InteractionResult.PASS;
            }
            // The UUID is what findBoundDrone resolves; the saved name string is read only by the
            // tooltip.
            heldTablet.m_41784_().m_128362_(TAG_BOUND_DRONE, drone.m_20148_());
            heldTablet.m_41784_().m_128359_(TAG_BOUND_NAME, drone.m_5446_().getString());
            serverPlayer.m_150109_().m_6596_();
            serverPlayer.f_36095_.m_38946_();
            player.m_5661_(Component.m_237110_("message.beldenor.bound", drone.m_5446_()), true);
            return InteractionResult.CONSUME;
        }

        if (target instanceof Monster monster) {
            // Unlike binding, this lookup uses the stack parameter.
            DroneEntity boundDrone = findBoundDrone(serverPlayer, stack);
            if (boundDrone == null) {
                player.m_5661_(Component.m_237115_("message.beldenor.no_bound_drone"), true);
                return InteractionResult.CONSUME;
            }
            // Only types with canFight, which are COMBAT and UTILITY, accept a target; the refusal
            // still returns CONSUME.
            if (!boundDrone.getDroneType().canFight()) {
                player.m_5661_(Component.m_237115_("message.beldenor.not_combat_drone"), true);
                return InteractionResult.CONSUME;
            }
            // The monster's UUID is stored as the marked target and the mode is forced to COMBAT
            // whatever mode the drone was in.
            boundDrone.setMarkedTarget(monster.m_20148_());
            boundDrone.setMode(DroneMode.COMBAT);
            player.m_5661_(Component.m_237110_("message.beldenor.target_marked", monster.m_5446_()), true);
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43725_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(context.m_43723_() instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        ItemStack stack = context.m_43722_();
        DroneEntity drone = findBoundDrone(serverPlayer, stack);
        if (drone == null) {
            serverPlayer.m_5661_(Component.m_237115_("message.beldenor.no_bound_drone"), true);
            return InteractionResult.CONSUME;
        }

        // The work centre is the context's m_8083_() position as returned, without the face offset
        // DroneSpawnerItem applies.
        drone.setWorkCenter(context.m_8083_());
        serverPlayer.m_5661_(Component.m_237110_("message.beldenor.work_center_set",
                context.m_8083_().m_123341_(), context.m_8083_().m_123342_(), context.m_8083_().m_123343_()), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        DroneEntity drone = findBoundDrone(serverPlayer, stack);
        if (drone == null) {
            serverPlayer.m_5661_(Component.m_237115_("message.beldenor.no_bound_drone"), true);
            return InteractionResultHolder.m_19096_(stack);
        }

        // With m_6144_() true the press toggles the flashlight and reports its new state;
        // otherwise it cycles the mode and reports mode and fuel.
        if (serverPlayer.m_6144_()) {
            drone.setFlashlight(!drone.isFlashlightOn());
            serverPlayer.m_5661_(Component.m_237115_(drone.isFlashlightOn() ? "message.beldenor.light_on" : "message.beldenor.light_off"), true);
            return InteractionResultHolder.m_19096_(stack);
        }

        drone.cycleMode();
        sendModeStatus(serverPlayer, drone);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * The mode's translated name and the drone's fuel percent fill the two arguments of the
     * mode_status message.
     */
    public static void sendModeStatus(ServerPlayer player, DroneEntity drone) {
        player.m_5661_(Component.m_237110_("message.beldenor.mode_status",
                Component.m_237115_(drone.getMode().translationKey()), drone.getFuelPercent()), true);
    }

    @Nullable
    public static DroneEntity findBoundDrone(ServerPlayer player, ItemStack stack) {
        // Returns null when the stack has no tag or its tag has no BoundDrone UUID.
        if (!stack.m_41782_() || !stack.m_41783_().m_128403_(TAG_BOUND_DRONE)) {
            return null;
        }
        UUID uuid = stack.m_41783_().m_128342_(TAG_BOUND_DRONE);
        // The UUID is looked up only in the player's current level, and the entity must be a
        // DroneEntity, pass m_6084_() and still be owned by this player; a drone in another level
        // or with another owner gives null.
        if (player.m_284548_().m_8791_(uuid) instanceof DroneEntity drone && drone.m_6084_() && drone.isOwnedBy(player)) {
            return drone;
        }
        return null;
    }

    public static boolean isBound(ItemStack stack) {
        // Checks only the tag, so the tooltip still shows a bound name after the drone can no
        // longer be found.
        return stack.m_41782_() && stack.m_41783_().m_128403_(TAG_BOUND_DRONE);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.beldenor.tablet.bind").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.beldenor.tablet.use").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.beldenor.tablet.work_center").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.beldenor.tablet.target").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.beldenor.tablet.keys").m_130940_(ChatFormatting.DARK_GRAY));

        if (isBound(stack)) {
            String name = stack.m_41783_().m_128461_(TAG_BOUND_NAME);
            // A blank stored name shows as the literal Drone.
            tooltip.add(Component.m_237110_("tooltip.beldenor.tablet.bound_name", name.isBlank() ? "Drone" : name)
                    .m_130940_(ChatFormatting.GREEN));
        }
    }
}
