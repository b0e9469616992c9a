/*
 * Supplies CopilotAPI by handing the DataManager from the injected provider to
 * AppModule.provideCopilotImplInstance. The get method resolves DataManager at call time and
 * invokes the module method on every call, so repeated calls may return distinct objects unless
 * the module or a wrapping provider caches them. The static proxy takes the module and DataManager
 * directly, and a null result throws NullPointerException.
 */
package com.ixmeto.safedome.di.module;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.copilot.CopilotAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCopilotImplInstanceFactory implements Factory<CopilotAPI> {
  private final AppModule module;

  /**
   * Provider of the DataManager argument; its get is called once per call of this factory's get.
   */
  private final Provider<DataManager> dataManagerProvider;

  public AppModule_ProvideCopilotImplInstanceFactory(
      AppModule module, Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CopilotAPI get() {
    return Preconditions.checkNotNull(
        module.provideCopilotImplInstance(dataManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideCopilotImplInstanceFactory create(
      AppModule module, Provider<DataManager> dataManagerProvider) {
    return new AppModule_ProvideCopilotImplInstanceFactory(module, dataManagerProvider);
  }

  /** Proxies {@link AppModule#provideCopilotImplInstance(DataManager)}. */
  public static CopilotAPI proxyProvideCopilotImplInstance(
      AppModule instance, DataManager dataManager) {
    return Preconditions.checkNotNull(
        instance.provideCopilotImplInstance(dataManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
