package com.veltedor.babyplan;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, leaving to the JVM's class path the httpclient 4.5 that the app bundles (android-all's old
 * org.apache.http classes break it) and the backend stand-in (one server and one store per JVM).
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").doNotAcquirePackage("backend").build();
	}
}
