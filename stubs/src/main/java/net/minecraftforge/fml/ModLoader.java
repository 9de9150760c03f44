// Stand-in for Forge's mod loading: finds each mods.toml on the classpath, its @Mod class and subscribers, and posts the mod-bus events in the game's order.
package net.minecraftforge.fml;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Unlike Forge, which reads all of mods.toml and sends some lifecycle events to mods in parallel,
 * this stub takes only each modId by regex and posts every event on the calling thread, to each
 * mod bus in load order.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    public static final Map<String, List<Item>> TABS = new LinkedHashMap<>();
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();

    public static synchronized void load(Dist dist) {
        if (!MOD_BUSES.isEmpty()) return;
        Objects.requireNonNull(Items.f_42413_);
        Objects.requireNonNull(EntityType.PLAYER);
        Language.load("minecraft");
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path toml = Path.of(url.toURI());
                Matcher modId = MOD_ID.matcher(Files.readString(toml));
                while (modId.find()) construct(modId.group(1), classes(toml.getParent().getParent(), loader), dist);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
        post(new RegisterEvent());
        post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = post(new FMLCommonSetupEvent());
        setup.work.forEach(Runnable::run);
        // Each tab's contents are built once, at load, whereas Forge posts this event each time it
        // rebuilds the creative tabs.
        for (String tab : CreativeModeTabs.ALL) TABS.put(tab, post(new BuildCreativeModeTabContentsEvent(tab)).entries);
        if (dist == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.m_91087_();
            post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
            post(new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.layers));
            post(new EntityRenderersEvent.RegisterRenderers(minecraft.renderers));
        }
    }

    private static void construct(String modId, List<Class<?>> classes, Dist dist) throws ReflectiveOperationException {
        Language.load(modId);
        IEventBus modBus = new IEventBus();
        Class<?> modClass = null;
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = type;
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for mod " + modId);
        FMLJavaModLoadingContext.begin(modBus);
        modClass.getConstructor().newInstance();
        MOD_BUSES.add(modBus);
    }

    private static List<Class<?>> classes(Path root, ClassLoader loader) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }

    private static <E extends Event> E post(E event) {
        MOD_BUSES.forEach(bus -> bus.post(event));
        return event;
    }
}
