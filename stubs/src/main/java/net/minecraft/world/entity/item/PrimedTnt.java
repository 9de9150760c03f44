// Stand-in for the game's PrimedTnt: a lit charge with its fuse (it does not explode here).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    public int fuse = 80;

    /**
     * The owner is ignored, unlike the game, which records it.
     */
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(EntityType.TNT, level);
        m_6021_(x, y, z);
    }

    public void m_32085_(int fuse) { this.fuse = fuse; }
}
