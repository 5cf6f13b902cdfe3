/*
 * Supplies UpdateQuotaUseCase objects to Dagger: a UserInfoManager provider is stored at
 * construction and only resolved inside get(), whose result is passed through newInstance to the
 * constructor.
 */
package com.gartevia.chat.domain.usecase.quota;

import com.gartevia.chat.core.userinfo.UserInfoManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateQuotaUseCase_Factory implements Factory<UpdateQuotaUseCase> {
  private final Provider<UserInfoManager> userInfoManagerProvider;

  public UpdateQuotaUseCase_Factory(Provider<UserInfoManager> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  /**
   * Every call yields a new use case; whether it shares its manager with GetQuotaUseCase depends
   * on the provider.
   */
  @Override
  public UpdateQuotaUseCase get() {
    return newInstance(userInfoManagerProvider.get());
  }

  public static UpdateQuotaUseCase_Factory create(
      Provider<UserInfoManager> userInfoManagerProvider) {
    return new UpdateQuotaUseCase_Factory(userInfoManagerProvider);
  }

  public static UpdateQuotaUseCase newInstance(UserInfoManager userInfoManager) {
    return new UpdateQuotaUseCase(userInfoManager);
  }
}
