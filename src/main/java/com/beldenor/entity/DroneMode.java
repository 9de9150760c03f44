/*
 * Lists drone modes, maps stored ids back to them with HOLD as fallback, and steps through only
 * the modes a DroneType allows.
 */
package com.beldenor.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum DroneMode {
    HOLD,
    FOLLOW,
    PATROL,
    FARM,
    COMBAT,
    RETURN;

    /**
     * Ids are declaration order, so reordering constants changes what stored ids load as.
     */
    public static DroneMode byId(int id) {
        DroneMode[] values = values();
        return id >= 0 && id < values.length ? values[id] : HOLD;
    }

    /**
     * Example: a FARM type allows HOLD, FOLLOW, FARM, RETURN, so RETURN wraps to HOLD, and a mode
     * outside that list, such as COMBAT, also yields HOLD.
     */
    public static DroneMode nextFor(DroneType type, DroneMode current) {
        List<DroneMode> allowed = new ArrayList<>();
        allowed.add(HOLD);
        allowed.add(FOLLOW);
        if (type.canPatrol()) {
            allowed.add(PATROL);
        }
        if (type.canFarm()) {
            allowed.add(FARM);
        }
        if (type.canFight()) {
            allowed.add(COMBAT);
        }
        allowed.add(RETURN);

        int index = allowed.indexOf(current);
        if (index < 0) {
            return allowed.get(0);
        }
        return allowed.get((index + 1) % allowed.size());
    }

    public String translationKey() {
        return "mode.beldenor." + name().toLowerCase(Locale.ROOT);
    }
}
