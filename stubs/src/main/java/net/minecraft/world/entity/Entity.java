// Stand-in for the game's Entity: position, motion, synced data, collision with solid blocks, save and load.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    public final RandomSource f_19796_ = new RandomSource();
    public int f_19797_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean removed, noGravity, shiftKeyDown;
    private Component customName;
    private float fallDistance;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected void m_8097_() { }
    public void m_8119_() { }
    protected void m_7380_(CompoundTag tag) { }
    protected void m_7378_(CompoundTag tag) { }

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + type.height * 0.85F; }
    public float m_20206_() { return type.height; }

    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void m_20242_(boolean value) { noGravity = value; }
    public boolean isNoGravity() { return noGravity; }
    /**
     * Always false, as is the lava check below; the game tests the fluid around the entity.
     */
    public boolean m_20069_() { return false; }
    public boolean m_20077_() { return false; }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_5616_(float yaw) { }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20275_(double ox, double oy, double oz) { return m_20182_().m_82557_(new Vec3(ox, oy, oz)); }
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }

    public void m_146870_() {
        removed = true;
        level.entities.remove(this);
    }

    public Component m_5446_() {
        if (customName != null) return customName;
        ResourceLocation id = ForgeRegistries.key(ForgeRegistries.ENTITY_TYPES, type);
        return Component.m_237115_("entity." + id.namespace() + "." + id.path());
    }

    public void m_6593_(Component name) { customName = name; }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    /**
     * Plays nothing here; the game plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public void m_19920_(float amount, Vec3 input) {
        if (input.m_82556_() < 1.0E-7) return;
        Vec3 v = (input.m_82556_() > 1 ? input.m_82541_() : input).m_82490_(amount);
        double sin = Math.sin(Math.toRadians(yRot)), cos = Math.cos(Math.toRadians(yRot));
        deltaMovement = deltaMovement.m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin);
    }

    // Moves by the vector one axis at a time (y, x, z); an axis blocked by a solid block moves up to it and its motion stops.
    public void m_6478_(MoverType type, Vec3 move) {
        double[] d = { move.f_82479_, move.f_82480_, move.f_82481_ };
        for (int axis : new int[] { 1, 0, 2 }) {
            if (d[axis] == 0) continue;
            double lo = 0, hi = 1;
            if (free(axis, d[axis])) lo = 1;
            else for (int i = 0; i < 12; i++) if (free(axis, d[axis] * (lo + hi) / 2)) lo = (lo + hi) / 2; else hi = (lo + hi) / 2;
            double step = d[axis] * lo;
            x += axis == 0 ? step : 0; y += axis == 1 ? step : 0; z += axis == 2 ? step : 0;
            if (axis == 1 && step < 0) fallDistance -= step;
            if (lo == 1) continue;
            deltaMovement = new Vec3(axis == 0 ? 0 : deltaMovement.f_82479_, axis == 1 ? 0 : deltaMovement.f_82480_, axis == 2 ? 0 : deltaMovement.f_82481_);
            if (axis == 1 && d[1] < 0 && fallDistance > 0) {
                m_142535_(fallDistance, 1.0F, new DamageSource("fall"));
                fallDistance = 0;
            }
        }
    }

    private boolean free(int axis, double step) {
        return level.m_45756_(this, m_20191_().m_82383_(new Vec3(axis == 0 ? step : 0, axis == 1 ? step : 0, axis == 2 ? step : 0)));
    }

    public void m_6021_(double nx, double ny, double nz) { x = nx; y = ny; z = nz; }

    public void m_7678_(double nx, double ny, double nz, float yaw, float pitch) {
        m_6021_(nx, ny, nz);
        yRot = yaw;
        xRot = pitch;
    }

    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean value) { shiftKeyDown = value; }
    public boolean m_5833_() { return false; }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.key(ForgeRegistries.ENTITY_TYPES, type)));
        tag.m_128362_("UUID", uuid);
        // Pos and Motion are compounds of x, y and z, and Rotation holds only the yaw; the game
        // writes lists of doubles and a list of yaw and pitch.
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        tag.m_128350_("Rotation", yRot);
        // Stored as plain text, losing any styling; the game stores the name as JSON.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        CompoundTag pos = tag.getCompound("Pos"), motion = tag.getCompound("Motion");
        // Pitch is not saved, so it loads as 0; the game restores both angles.
        m_7678_(pos.m_128459_("x"), pos.m_128459_("y"), pos.m_128459_("z"), tag.m_128457_("Rotation"), 0);
        deltaMovement = new Vec3(motion.m_128459_("x"), motion.m_128459_("y"), motion.m_128459_("z"));
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        m_7378_(tag);
    }

    private static CompoundTag doubles(double a, double b, double c) {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("x", a);
        tag.m_128347_("y", b);
        tag.m_128347_("z", c);
        return tag;
    }
}
