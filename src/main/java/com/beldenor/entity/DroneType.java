/*
 * Holds fixed per-type drone stats and capability flags, given to the constructor in the order
 * health, armor, speed, fuel capacity, fight, farm, dynamite, patrol.
 */
package com.beldenor.entity;

import java.util.Locale;

public enum DroneType {
    /**
     * SCOUT and FARM hold 16000 fuel ticks, COMBAT and UTILITY 19200; only COMBAT can use
     * dynamite, and FARM is the only type that cannot patrol.
     */
    SCOUT(24.0, 2.0, 1.2, 20 * 800, false, false, false, true),
    COMBAT(42.0, 8.0, 1.02, 20 * 960, true, false, true, true),
    FARM(32.0, 4.0, 0.92, 20 * 800, false, true, false, false),
    UTILITY(36.0, 6.0, 0.98, 20 * 960, true, true, false, true);

    private final double maxHealth;
    private final double armor;
    private final double navigationSpeed;
    private final int maxFuelTicks;
    private final boolean canFight;
    private final boolean canFarm;
    private final boolean canUseDynamite;
    private final boolean canPatrol;

    DroneType(double maxHealth, double armor, double navigationSpeed, int maxFuelTicks, boolean canFight,
              boolean canFarm, boolean canUseDynamite, boolean canPatrol) {
        this.maxHealth = maxHealth;
        this.armor = armor;
        this.navigationSpeed = navigationSpeed;
        this.maxFuelTicks = maxFuelTicks;
        this.canFight = canFight;
        this.canFarm = canFarm;
        this.canUseDynamite = canUseDynamite;
        this.canPatrol = canPatrol;
    }

    /**
     * Ids are declaration order, so reordering or inserting constants changes which type a stored
     * id loads as; ids outside 0 to 3 become SCOUT.
     */
    public static DroneType byId(int id) {
        DroneType[] values = values();
        return id >= 0 && id < values.length ? values[id] : SCOUT;
    }

    public double maxHealth() {
        return maxHealth;
    }

    public double armor() {
        return armor;
    }

    public double navigationSpeed() {
        return navigationSpeed;
    }

    public int maxFuelTicks() {
        return maxFuelTicks;
    }

    public boolean canFarm() {
        return canFarm;
    }

    public boolean canFight() {
        return canFight;
    }

    public boolean canUseDynamite() {
        return canUseDynamite;
    }

    public boolean canPatrol() {
        return canPatrol;
    }

    public String descriptionKey() {
        return "tooltip.beldenor.drone." + name().toLowerCase(Locale.ROOT);
    }
}
