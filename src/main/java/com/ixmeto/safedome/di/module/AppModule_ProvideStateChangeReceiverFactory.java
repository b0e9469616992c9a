/*
 * Supplies a CommonStateReceiver to Dagger by asking the AppModule held at construction. The value
 * comes either from get() on an instance made by create(), or from the static proxy method that
 * takes the module directly, and both paths reject a null result.
 */
package com.ixmeto.safedome.di.module;

import com.ixmeto.safedome.receiver.CommonStateReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStateChangeReceiverFactory
    implements Factory<CommonStateReceiver> {
  private final AppModule module;

  public AppModule_ProvideStateChangeReceiverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CommonStateReceiver get() {
    // This factory keeps no copy of the receiver, so each call asks the module again.
    return Preconditions.checkNotNull(
        module.ProvideStateChangeReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideStateChangeReceiverFactory create(AppModule module) {
    return new AppModule_ProvideStateChangeReceiverFactory(module);
  }

  public static CommonStateReceiver proxyProvideStateChangeReceiver(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.ProvideStateChangeReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
