/*
 * Builds GetQuotaUseCase objects for Dagger: the factory holds a UserInfoManager provider, and
 * get() pulls a manager from it and hands it to newInstance, the one place the constructor is
 * called.
 */
package com.gartevia.chat.domain.usecase.quota;

import com.gartevia.chat.core.userinfo.UserInfoManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetQuotaUseCase_Factory implements Factory<GetQuotaUseCase> {
  private final Provider<UserInfoManager> userInfoManagerProvider;

  public GetQuotaUseCase_Factory(Provider<UserInfoManager> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  /**
   * A fresh use case is returned on every call; sharing of the manager follows the provider's
   * scope.
   */
  @Override
  public GetQuotaUseCase get() {
    return newInstance(userInfoManagerProvider.get());
  }

  public static GetQuotaUseCase_Factory create(Provider<UserInfoManager> userInfoManagerProvider) {
    return new GetQuotaUseCase_Factory(userInfoManagerProvider);
  }

  public static GetQuotaUseCase newInstance(UserInfoManager userInfoManager) {
    return new GetQuotaUseCase(userInfoManager);
  }
}
