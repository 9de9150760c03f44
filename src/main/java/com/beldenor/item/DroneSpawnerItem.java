/*
 * Places a new drone of the item's fixed DroneType at a position derived from the clicked block
 * and face, owned by the player and in HOLD mode, restoring fuel, health and custom name from the
 * stack before adding it to the level. Fuel comes from StoredFuelTicks if present, else from
 * StoredBattery scaled by a per-type capacity, else zero. The stack loses one item only after the
 * level accepts the drone and only when the player's f_35937_ flag is false.
 */
package com.beldenor.item;

import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.entity.DroneType;
import com.beldenor.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class DroneSpawnerItem extends Item {
    private static final String TAG_STORED_FUEL = "StoredFuelTicks";
    private static final String TAG_LEGACY_BATTERY = "StoredBattery";
    private static final String TAG_STORED_HEALTH = "StoredHealth";

    private final DroneType droneType;

    public DroneSpawnerItem(Properties properties, DroneType droneType) {
        super(properties);
        this.droneType = droneType;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Any level that is not a ServerLevel returns SUCCESS with no entity created.
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        Player player = context.m_43723_();
        if (player == null) {
            return InteractionResult.FAIL;
        }

        BlockPos spawnPos = context.m_8083_().m_121945_(context.m_43719_());
        DroneEntity drone = ModEntities.DRONE.get().m_20615_(level);
        if (drone == null) {
            return InteractionResult.FAIL;
        }

        // Centres the drone on the block horizontally, 0.7 above its base, with pitch 0.
        drone.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.7, spawnPos.m_123343_() + 0.5, player.m_146908_(),
                0.0F);
        drone.setOwnerUUID(player.m_20148_());
        drone.setDroneType(droneType);
        drone.setMode(DroneMode.HOLD);

        ItemStack source = context.m_43722_();
        // StoredFuelTicks is copied unchanged and wins when both fuel tags are present.
        if (source.m_41782_() && source.m_41783_().m_128441_(TAG_STORED_FUEL)) {
            drone.setFuelTicks(source.m_41783_().m_128451_(TAG_STORED_FUEL));
        } else if (source.m_41782_() && source.m_41783_().m_128441_(TAG_LEGACY_BATTERY)) {
            // The stored value is passed through Mth.m_14045_ with bounds 0 and the capacity, then
            // scaled by getMaxFuelTicks(): 12_000 on a COMBAT item, capacity 24_000, gives half of
            // the drone's maximum, floored; every capacity is nonzero, so the division is defined.
            int oldCapacity = legacyBatteryCapacity(droneType);
            int oldBattery = Mth.m_14045_(source.m_41783_().m_128451_(TAG_LEGACY_BATTERY), 0, oldCapacity);
            drone.setFuelTicks(Mth.m_14107_((double) oldBattery / oldCapacity * drone.getMaxFuelTicks()));
        } else {
            drone.setFuelTicks(0);
        }

        if (source.m_41782_() && source.m_41783_().m_128441_(TAG_STORED_HEALTH)) {
            float health = source.m_41783_().m_128457_(TAG_STORED_HEALTH);
            // A finite stored health goes through Mth.m_14036_ with bounds 1.0F and m_21233_();
            // NaN or infinite values, and a missing tag, use m_21233_() instead.
            drone.m_21153_(Float.isFinite(health) ? Mth.m_14036_(health, 1.0F, drone.m_21233_()) : drone.m_21233_());
        } else {
            drone.m_21153_(drone.m_21233_());
        }
        if (source.m_41788_()) {
            drone.m_6593_(source.m_41786_());
        }
        // Both checks run after all settings are applied, and either failure returns before the
        // item count changes, so a blocked placement costs nothing.
        if (!level.m_45786_(drone)) {
            player.m_5661_(Component.m_237115_("message.beldenor.placement_blocked"), true);
            return InteractionResult.FAIL;
        }
        if (!level.m_7967_(drone)) {
            return InteractionResult.FAIL;
        }
        if (!player.m_150110_().f_35937_) {
            source.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(droneType.descriptionKey()).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.beldenor.coal_powered").m_130940_(ChatFormatting.GOLD));
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_STORED_FUEL)) {
            int fuel = stack.m_41783_().m_128451_(TAG_STORED_FUEL);
            // Percent uses the type's maxFuelTicks with a divisor of at least 1, rounded and
            // capped to 0 to 100: 4000 ticks on a SCOUT item, capacity 16000, shows 25.
            int percent = Math.max(0, Math.min(100,
                    (int) Math.round(fuel * 100.0 / Math.max(1, droneType.maxFuelTicks()))));
            tooltip.add(Component.m_237110_("tooltip.beldenor.stored_fuel", percent)
                    .m_130940_(ChatFormatting.GOLD));
        } else if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_LEGACY_BATTERY)) {
            tooltip.add(Component.m_237115_("tooltip.beldenor.legacy_power_migrates")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.m_237115_("tooltip.beldenor.empty_fuel").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    private static int legacyBatteryCapacity(DroneType type) {
        // Like the texture switch, this has no default, so a new DroneType needs a capacity here
        // before it compiles.
        return switch (type) {
            case SCOUT -> 28_000;
            case COMBAT -> 24_000;
            case FARM -> 32_000;
            case UTILITY -> 30_000;
        };
    }
}
