/*
 * Builds GetLoginStatusUseCase objects for Dagger: the factory keeps a Provider of
 * UserInfoManager, and each get() asks it for a manager and passes that to newInstance, which
 * calls the use case constructor.
 */
package com.gartevia.chat.domain.usecase.loginstatus;

import com.gartevia.chat.core.userinfo.UserInfoManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLoginStatusUseCase_Factory implements Factory<GetLoginStatusUseCase> {
  private final Provider<UserInfoManager> userInfoManagerProvider;

  public GetLoginStatusUseCase_Factory(Provider<UserInfoManager> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  /**
   * Returns a new use case on every call; whether the UserInfoManager inside is shared depends on
   * how the provider is scoped.
   */
  @Override
  public GetLoginStatusUseCase get() {
    return newInstance(userInfoManagerProvider.get());
  }

  public static GetLoginStatusUseCase_Factory create(
      Provider<UserInfoManager> userInfoManagerProvider) {
    return new GetLoginStatusUseCase_Factory(userInfoManagerProvider);
  }

  public static GetLoginStatusUseCase newInstance(UserInfoManager userInfoManager) {
    return new GetLoginStatusUseCase(userInfoManager);
  }
}
