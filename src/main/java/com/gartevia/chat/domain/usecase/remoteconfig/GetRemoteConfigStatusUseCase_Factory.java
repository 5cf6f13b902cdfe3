/*
 * Builds GetRemoteConfigStatusUseCase objects for Dagger: the factory keeps a RemoteConfig
 * provider, and get() resolves it when called and passes the config to newInstance, which calls
 * the use case constructor.
 */
package com.gartevia.chat.domain.usecase.remoteconfig;

import com.gartevia.chat.core.config.RemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRemoteConfigStatusUseCase_Factory implements Factory<GetRemoteConfigStatusUseCase> {
  private final Provider<RemoteConfig> remoteConfigProvider;

  public GetRemoteConfigStatusUseCase_Factory(Provider<RemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * A new use case comes back on each call; whether it wraps the same RemoteConfig as other
   * consumers depends on the provider's scope.
   */
  @Override
  public GetRemoteConfigStatusUseCase get() {
    return newInstance(remoteConfigProvider.get());
  }

  public static GetRemoteConfigStatusUseCase_Factory create(
      Provider<RemoteConfig> remoteConfigProvider) {
    return new GetRemoteConfigStatusUseCase_Factory(remoteConfigProvider);
  }

  public static GetRemoteConfigStatusUseCase newInstance(RemoteConfig remoteConfig) {
    return new GetRemoteConfigStatusUseCase(remoteConfig);
  }
}
