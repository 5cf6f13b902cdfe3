/*
 * Builds HomeViewModel instances for Dagger from six dependency providers held in final fields.
 * The providers are set once, through the constructor or the static create method. Each later
 * get() call asks every provider for a value and passes the six values to newInstance, which calls
 * the HomeViewModel constructor. Nothing is cached, so every get() yields a new view model.
 */
package com.gartevia.chat.presentation.home;

import com.gartevia.chat.core.adid.AdIdManager;
import com.gartevia.chat.core.config.LocalConfig;
import com.gartevia.chat.domain.usecase.loginstatus.GetLoginStatusUseCase;
import com.gartevia.chat.domain.usecase.loginstatus.UpdateLoginStatusUseCase;
import com.gartevia.chat.domain.usecase.quota.UpdateQuotaUseCase;
import com.gartevia.chat.functions.EchoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<LocalConfig> localConfigProvider;

  private final Provider<AdIdManager> adIdManagerProvider;

  private final Provider<EchoApi> echoApiProvider;

  private final Provider<GetLoginStatusUseCase> getLoginStatusUseCaseProvider;

  private final Provider<UpdateLoginStatusUseCase> updateLoginStatusUseCaseProvider;

  private final Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider;

  /**
   * Stores the providers without checking them, so a null provider only fails with a
   * NullPointerException when get() first calls it.
   */
  public HomeViewModel_Factory(Provider<LocalConfig> localConfigProvider,
      Provider<AdIdManager> adIdManagerProvider, Provider<EchoApi> echoApiProvider,
      Provider<GetLoginStatusUseCase> getLoginStatusUseCaseProvider,
      Provider<UpdateLoginStatusUseCase> updateLoginStatusUseCaseProvider,
      Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider) {
    this.localConfigProvider = localConfigProvider;
    this.adIdManagerProvider = adIdManagerProvider;
    this.echoApiProvider = echoApiProvider;
    this.getLoginStatusUseCaseProvider = getLoginStatusUseCaseProvider;
    this.updateLoginStatusUseCaseProvider = updateLoginStatusUseCaseProvider;
    this.updateQuotaUseCaseProvider = updateQuotaUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in
    // constructor-parameter order. If one throws, the later ones are not called and no view model
    // is built.
    return newInstance(localConfigProvider.get(), adIdManagerProvider.get(), echoApiProvider.get(), getLoginStatusUseCaseProvider.get(), updateLoginStatusUseCaseProvider.get(), updateQuotaUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same providers in the same order and doing
   * nothing else.
   */
  public static HomeViewModel_Factory create(Provider<LocalConfig> localConfigProvider,
      Provider<AdIdManager> adIdManagerProvider, Provider<EchoApi> echoApiProvider,
      Provider<GetLoginStatusUseCase> getLoginStatusUseCaseProvider,
      Provider<UpdateLoginStatusUseCase> updateLoginStatusUseCaseProvider,
      Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider) {
    return new HomeViewModel_Factory(localConfigProvider, adIdManagerProvider, echoApiProvider, getLoginStatusUseCaseProvider, updateLoginStatusUseCaseProvider, updateQuotaUseCaseProvider);
  }

  /**
   * Builds a view model from dependency instances that are already resolved, bypassing the
   * providers. Its argument order is the one get() follows and mirrors the HomeViewModel
   * constructor.
   */
  public static HomeViewModel newInstance(LocalConfig localConfig, AdIdManager adIdManager,
      EchoApi echoApi, GetLoginStatusUseCase getLoginStatusUseCase,
      UpdateLoginStatusUseCase updateLoginStatusUseCase,
      UpdateQuotaUseCase updateQuotaUseCase) {
    return new HomeViewModel(localConfig, adIdManager, echoApi, getLoginStatusUseCase, updateLoginStatusUseCase, updateQuotaUseCase);
  }
}
