// Stand-in for NeoForge's loader: a Mixin service that applies the mod's mixins and constructs the mod; main is the start.
package net.neoforged.fml.loading;

import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.inventory.NetworkInventory;
import com.tom.storagemod.inventory.StoredItemStack;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public class StandInLoader extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();

    public static void load(Class<?> modClass) throws Exception {
        String toml = new String(resource("META-INF/neoforge.mods.toml").readAllBytes(), StandardCharsets.UTF_8);
        String modId = modClass.getAnnotation(Mod.class).value();
        // A plain substring match: modId must sit on the line right after [[mods]], in exactly
        // this form, whereas NeoForge parses the file as TOML and accepts any layout.
        if (!toml.contains("[[mods]]\nmodId=\"" + modId + "\"")) {
            throw new IllegalArgumentException("neoforge.mods.toml declares no mod " + modId);
        }
        MixinBootstrap.init();
        Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config=\"([^\"]+)\"").matcher(toml);
        while (config.find()) {
            Mixins.addConfiguration(config.group(1));
        }
        IMixinTransformer transformer = ((StandInLoader) MixinService.getService())
                .getInternal(IMixinTransformerFactory.class).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            }
        });
        // The mod gets bare implementations of the empty stub interfaces, unlike NeoForge, which
        // passes the mod's real event bus and container.
        modClass.getConstructor(IEventBus.class, ModContainer.class)
                .newInstance(new IEventBus() { }, new ModContainer() { });
    }

    // args: the mod class, comma-separated slot limits, then stacks as item*count.
    public static void main(String[] args) throws Exception {
        load(Class.forName(args[0]));
        NetworkInventory network = new NetworkInventory(Arrays.stream(args[1].split(",")).mapToInt(Integer::parseInt).toArray());
        StorageTerminalBlockEntity terminal = new StorageTerminalBlockEntity(new Level(), new BlockPos(), network);
        for (String arg : Arrays.copyOfRange(args, 2, args.length)) {
            String[] stack = arg.split("\\*");
            StoredItemStack left = terminal.pushStack(new StoredItemStack(new ItemStack(stack[0], Integer.parseInt(stack[1]))));
            System.out.println(arg + " left " + (left == null ? "nothing" : left.getActualStack().getCount()));
        }
        for (int slot = 0; slot < network.getSlots(); slot++) {
            ItemStack stack = network.getStackInSlot(slot);
            System.out.println("slot " + slot + ": " + (stack.isEmpty() ? "empty" : stack.getItem() + "*" + stack.getCount()));
        }
    }

    private static InputStream resource(String name) {
        return StandInLoader.class.getClassLoader().getResourceAsStream(name);
    }

    @Override
    public Phase getInitialPhase() {
        return Phase.DEFAULT;
    }

    @Override
    public String getName() {
        return "StandInLoader";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return null;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return resource(name);
    }

    @Override
    public ClassNode getClassNode(String name) throws IOException {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(resource(name.replace('.', '/') + ".class").readAllBytes()).accept(node, readerFlags);
        return node;
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    public <T> T getProperty(IPropertyKey key) {
        return getProperty(key, null);
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        return Objects.toString(PROPERTIES.get(key), defaultValue);
    }

    private record Key(String name) implements IPropertyKey {
    }
}
