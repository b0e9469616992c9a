/*
 * Dagger factory that builds an ApiHelperImpl from a provided Android Context.
 */
package com.ixmeto.safedome.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiHelperImpl_Factory implements Factory<ApiHelperImpl> {
  private final Provider<Context> contextProvider;

  public ApiHelperImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiHelperImpl get() {
    // Builds a fresh ApiHelperImpl on every call and reads the Context from the provider each
    // time; nothing is cached here.
    return new ApiHelperImpl(contextProvider.get());
  }

  public static ApiHelperImpl_Factory create(Provider<Context> contextProvider) {
    return new ApiHelperImpl_Factory(contextProvider);
  }
}
