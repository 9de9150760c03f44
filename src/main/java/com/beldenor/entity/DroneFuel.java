/*
 * Maps three items to drone fuel ticks: the first two checks give 1600 each and the third 16000,
 * while every other stack gives 0, which isFuel treats as not fuel.
 */
package com.beldenor.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class DroneFuel {
    public static final int COAL_TICKS = 20 * 80;
    public static final int CHARCOAL_TICKS = 20 * 80;
    public static final int COAL_BLOCK_TICKS = 20 * 800;

    private DroneFuel() {
    }

    public static int burnTime(ItemStack stack) {
        if (stack.m_150930_(Items.f_42413_)) {
            return COAL_TICKS;
        }
        if (stack.m_150930_(Items.f_42414_)) {
            return CHARCOAL_TICKS;
        }
        if (stack.m_150930_(Items.f_42200_)) {
            return COAL_BLOCK_TICKS;
        }
        return 0;
    }

    public static boolean isFuel(ItemStack stack) {
        return burnTime(stack) > 0;
    }
}
