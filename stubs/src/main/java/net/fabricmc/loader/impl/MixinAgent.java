// Fabric Loader stand-in: a Java agent that applies the mods' mixins to classes as they load, with the real Mixin.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class MixinAgent {
	/**
	 * Mixin is set up here from a Java agent at JVM start, whereas Fabric Loader launches the game
	 * through its Knot class loader and transforms classes there.
	 */
	public static void premain(String arguments, Instrumentation instrumentation) {
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonObject mod : ModLoader.mods()) {
			for (JsonElement config : ModLoader.list(mod, "mixins")) {
				Mixins.addConfiguration(config.getAsString());
			}
		}
		IMixinTransformer transformer = ((Service) MixinService.getService()).startTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				try {
					return loader == null ? null : transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable e) {
					// The JVM would drop the error and load the class as it was.
					e.printStackTrace();
					throw e;
				}
			}
		});
	}

	/**
	 * Its own class and bytecode provider, over the system class loader.
	 */
	public static class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
		private IConsumer<MixinEnvironment.Phase> phaseConsumer;

		/**
		 * Mixin applies nothing, and says nothing, until the environment reaches its DEFAULT phase.
		 */
		IMixinTransformer startTransformer() {
			phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
			return getInternal(IMixinTransformerFactory.class).createTransformer();
		}

		@Override
		public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
			super.wire(phase, phaseConsumer);
			this.phaseConsumer = phaseConsumer;
		}

		@Override
		public String getName() {
			return "Fabric Loader stand-in";
		}

		@Override
		public boolean isValid() {
			return true;
		}

		@Override
		public IClassProvider getClassProvider() {
			return this;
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
			return ClassLoader.getSystemResourceAsStream(name);
		}

		@Override
		public URL[] getClassPath() {
			return new URL[0];
		}

		@Override
		public Class<?> findClass(String name) throws ClassNotFoundException {
			return findClass(name, true);
		}

		@Override
		public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
			// Classes resolve through the system class loader here, while Fabric Loader's mixin
			// service looks them up in its Knot class loader.
			return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
		}

		@Override
		public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
			return findClass(name, initialize);
		}

		@Override
		public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
			return getClassNode(name, true, 0);
		}

		@Override
		public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
			return getClassNode(name, runTransformers, 0);
		}

		@Override
		public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
			try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
				if (in == null) {
					throw new ClassNotFoundException(name);
				}
				ClassNode node = new ClassNode();
				new ClassReader(in).accept(node, readerFlags);
				return node;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static class Properties extends HashMap<IPropertyKey, Object> implements IGlobalPropertyService {
		@Override
		public IPropertyKey resolveKey(String name) {
			return new Key(name);
		}

		@Override
		public <T> T getProperty(IPropertyKey key) {
			return (T) get(key);
		}

		@Override
		public void setProperty(IPropertyKey key, Object value) {
			put(key, value);
		}

		@Override
		public <T> T getProperty(IPropertyKey key, T defaultValue) {
			return (T) getOrDefault(key, defaultValue);
		}

		@Override
		public String getPropertyString(IPropertyKey key, String defaultValue) {
			return String.valueOf(getOrDefault(key, defaultValue));
		}

		private record Key(String name) implements IPropertyKey {
		}
	}
}
