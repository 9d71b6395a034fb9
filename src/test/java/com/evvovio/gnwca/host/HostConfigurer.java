package com.evvovio.gnwca.host;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Host piece: Apache httpclient 4.5 (behind the AndroidHttpClient stand-in) is loaded whole
 * from the class path instead of android-all's old org.apache.http classes, and the stand-in
 * server keeps one state for the tests and the app.
 */
public class HostConfigurer extends AndroidConfigurer {

	public HostConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder,
			org.robolectric.internal.bytecode.Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
		builder.doNotAcquirePackage("stubserver.");
	}
}
