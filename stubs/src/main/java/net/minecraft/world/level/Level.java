// Stand-in for the game's Level: a flat world (stone below y 0, air above, unless set), its entities and its tick.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final boolean f_46443_;
    public final RandomSource random = new RandomSource();
    public final List<Entity> entities = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    private long gameTime;
    public boolean mobGriefing = true;

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.m_123342_() < 0 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /**
     * Ignores the flags: unlike the game, no neighbour updates, client sync or lighting follow a
     * change.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46805_(pos)) return false;
        blocks.put(pos, state);
        return true;
    }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60713_(Blocks.f_50016_); }

    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && border.m_61935_(new AABB(pos.m_123341_(), 0, pos.m_123343_(), pos.m_123341_() + 1, 1, pos.m_123343_() + 1));
    }

    public BlockEntity m_7702_(BlockPos pos) { return null; }
    /**
     * Does nothing here; in the game it plays the event's sound or particles.
     */
    public void m_46796_(int type, BlockPos pos, int data) { }

    /**
     * Only records it; the game draws it on the client, ignoring it on servers.
     */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particles.add(particle); }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public Entity getEntity(UUID uuid) { return entities.stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null); }

    public Player m_46003_(UUID uuid) { return getEntity(uuid) instanceof Player player ? player : null; }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.m_20191_().intersects(box) && filter.test(e)).toList();
    }

    /**
     * Checks only solid whole blocks; the game also counts other entities and block shapes.
     */
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++) {
                    if (m_8055_(new BlockPos(x, y, z)).m_60734_().solid) return false;
                }
            }
        }
        return true;
    }

    public boolean isClear(Vec3 from, Vec3 to) {
        int steps = (int) Math.ceil(from.m_82554_(to) * 10);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            if (m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_60734_().solid) return false;
        }
        return true;
    }

    /**
     * Always false; the game checks the box for fluids.
     */
    public boolean m_46855_(AABB box) { return false; }
    public long m_46467_() { return gameTime; }
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public WorldBorder m_6857_() { return border; }

    // One game tick: the time goes on, then each entity still here counts a tick and ticks.
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.m_213877_()) continue;
            entity.f_19797_++;
            entity.m_8119_();
        }
    }
}
