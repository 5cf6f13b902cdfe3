/*
 * Supplies UpdateLoginStatusUseCase objects to Dagger from a stored UserInfoManager provider:
 * get() resolves the provider at call time and routes the manager through newInstance to the
 * constructor, so nothing is built until then.
 */
package com.gartevia.chat.domain.usecase.loginstatus;

import com.gartevia.chat.core.userinfo.UserInfoManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateLoginStatusUseCase_Factory implements Factory<UpdateLoginStatusUseCase> {
  private final Provider<UserInfoManager> userInfoManagerProvider;

  public UpdateLoginStatusUseCase_Factory(Provider<UserInfoManager> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  /**
   * Each call creates a separate use case object; the manager it receives is whatever the provider
   * returns for that call.
   */
  @Override
  public UpdateLoginStatusUseCase get() {
    return newInstance(userInfoManagerProvider.get());
  }

  public static UpdateLoginStatusUseCase_Factory create(
      Provider<UserInfoManager> userInfoManagerProvider) {
    return new UpdateLoginStatusUseCase_Factory(userInfoManagerProvider);
  }

  public static UpdateLoginStatusUseCase newInstance(UserInfoManager userInfoManager) {
    return new UpdateLoginStatusUseCase(userInfoManager);
  }
}
