// Stand-in for the game's Minecraft client: the local player, the open screen, key presses, the client tick and drawing an entity.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Unlike the game's client, whose level is client-side, this one holds a server level. startWorld,
 * pressKey and render are helpers that the game lacks.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Player f_91074_;
    public Object f_91080_;
    public ServerLevel level;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> built = new HashMap<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    public ServerPlayer startWorld() {
        level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        player.m_7678_(0.5, 0, 0.5, 0, 0);
        level.m_7967_(player);
        f_91074_ = player;
        f_91080_ = null;
        return player;
    }

    public void pressKey(int key) {
        for (KeyMapping mapping : keyMappings) if (mapping.key == key) mapping.click();
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void render(Entity entity, MultiBufferSource buffers) {
        EntityRenderer renderer = built.computeIfAbsent(entity.getType(), type -> renderers.get(type).create(new EntityRendererProvider.Context(layers)));
        // Uses partial tick 0 and light 15728880 on every draw, where the game passes each frame's
        // values.
        renderer.render(entity, 0.0F, new PoseStack(), buffers, 15728880);
    }
}
