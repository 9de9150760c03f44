// Stand-in for the game's EntityType: a factory, a size and (for living entities) the attribute set; the host's own types are registered here too.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6F, 1.8F);
    public static final EntityType<Monster> ZOMBIE = vanilla("zombie", Monster::new, 0.6F, 1.95F);
    public static final EntityType<Arrow> ARROW = vanilla("arrow", null, 0.5F, 0.5F);
    public static final EntityType<PrimedTnt> TNT = vanilla("tnt", null, 0.98F, 0.98F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", null, 0.25F, 0.25F);

    static {
        PLAYER.attributes = LivingEntity.createLivingAttributes().m_22265_();
        ZOMBIE.attributes = Mob.m_21552_().m_22268_(Attributes.f_22284_, 2.0).m_22265_();
    }

    private final EntityFactory<T> factory;
    public final float width, height;
    /**
     * The game keeps attribute sets in a separate registry filled at startup, not on the type.
     */
    public AttributeSupplier attributes;

    EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, width, height);
        ForgeRegistries.ENTITY_TYPES.put(new ResourceLocation(name), type);
        return type;
    }

    public T m_20615_(Level level) { return factory.create(this, level); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width, height;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * Tracking range and update interval are dropped here, as is the category above; the game
         * uses them for network updates and spawning.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, width, height); }
    }

    @Override public String toString() { return String.valueOf(ForgeRegistries.key(ForgeRegistries.ENTITY_TYPES, this)); }
}
