/*
 * Builds SettingsViewModel instances for Dagger from eight dependencies: quota, billing status,
 * product detail, purchase and purchase-query use cases, remote and local config, and a
 * login-status updater. The constructor, or the static create that wraps it, only stores one
 * provider per dependency, and nothing is resolved until get runs. get then reads every provider
 * and passes the results through newInstance. newInstance calls the view model constructor
 * directly, so it also serves callers that already hold the dependencies.
 */
package com.gartevia.chat.presentation.home.settings;

import com.gartevia.chat.core.config.LocalConfig;
import com.gartevia.chat.core.config.RemoteConfig;
import com.gartevia.chat.domain.usecase.billing.GetBillingStatusUseCase;
import com.gartevia.chat.domain.usecase.billing.PurchaseUseCase;
import com.gartevia.chat.domain.usecase.billing.QueryProductDetailUseCase;
import com.gartevia.chat.domain.usecase.billing.QueryPurchaseUseCase;
import com.gartevia.chat.domain.usecase.loginstatus.UpdateLoginStatusUseCase;
import com.gartevia.chat.domain.usecase.quota.GetQuotaUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<GetQuotaUseCase> getQuotaUseCaseProvider;

  private final Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider;

  private final Provider<QueryProductDetailUseCase> queryProductDetailUseCaseProvider;

  private final Provider<PurchaseUseCase> purchaseUseCaseProvider;

  private final Provider<QueryPurchaseUseCase> queryPurchaseUseCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<LocalConfig> localConfigProvider;

  private final Provider<UpdateLoginStatusUseCase> updateLoginStatusUseCaseProvider;

  /**
   * Keeps the providers as given without invoking them, so building the factory does not need any
   * dependency to be available yet.
   */
  public SettingsViewModel_Factory(Provider<GetQuotaUseCase> getQuotaUseCaseProvider,
      Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider,
      Provider<QueryProductDetailUseCase> queryProductDetailUseCaseProvider,
      Provider<PurchaseUseCase> purchaseUseCaseProvider,
      Provider<QueryPurchaseUseCase> queryPurchaseUseCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<LocalConfig> localConfigProvider,
      Provider<UpdateLoginStatusUseCase> updateLoginStatusUseCaseProvider) {
    this.getQuotaUseCaseProvider = getQuotaUseCaseProvider;
    this.getBillingStatusUseCaseProvider = getBillingStatusUseCaseProvider;
    this.queryProductDetailUseCaseProvider = queryProductDetailUseCaseProvider;
    this.purchaseUseCaseProvider = purchaseUseCaseProvider;
    this.queryPurchaseUseCaseProvider = queryPurchaseUseCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.localConfigProvider = localConfigProvider;
    this.updateLoginStatusUseCaseProvider = updateLoginStatusUseCaseProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call reads all eight providers once, in constructor-parameter order, and returns a new
    // SettingsViewModel. Whether the use cases and configs inside are shared across view models
    // depends on what each provider returns. If any provider throws, no view model is built.
    return newInstance(getQuotaUseCaseProvider.get(), getBillingStatusUseCaseProvider.get(), queryProductDetailUseCaseProvider.get(), purchaseUseCaseProvider.get(), queryPurchaseUseCaseProvider.get(), remoteConfigProvider.get(), localConfigProvider.get(), updateLoginStatusUseCaseProvider.get());
  }

  /**
   * Static entry equivalent to the constructor, taking the same eight providers in the same order.
   */
  public static SettingsViewModel_Factory create(
      Provider<GetQuotaUseCase> getQuotaUseCaseProvider,
      Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider,
      Provider<QueryProductDetailUseCase> queryProductDetailUseCaseProvider,
      Provider<PurchaseUseCase> purchaseUseCaseProvider,
      Provider<QueryPurchaseUseCase> queryPurchaseUseCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<LocalConfig> localConfigProvider,
      Provider<UpdateLoginStatusUseCase> updateLoginStatusUseCaseProvider) {
    return new SettingsViewModel_Factory(getQuotaUseCaseProvider, getBillingStatusUseCaseProvider, queryProductDetailUseCaseProvider, purchaseUseCaseProvider, queryPurchaseUseCaseProvider, remoteConfigProvider, localConfigProvider, updateLoginStatusUseCaseProvider);
  }

  /**
   * Skips providers entirely. The parameter order mirrors the SettingsViewModel constructor, and
   * because all eight types differ, a mismatch would fail to compile rather than wire the wrong
   * dependency.
   */
  public static SettingsViewModel newInstance(GetQuotaUseCase getQuotaUseCase,
      GetBillingStatusUseCase getBillingStatusUseCase,
      QueryProductDetailUseCase queryProductDetailUseCase, PurchaseUseCase purchaseUseCase,
      QueryPurchaseUseCase queryPurchaseUseCase, RemoteConfig remoteConfig,
      LocalConfig localConfig, UpdateLoginStatusUseCase updateLoginStatusUseCase) {
    return new SettingsViewModel(getQuotaUseCase, getBillingStatusUseCase, queryProductDetailUseCase, purchaseUseCase, queryPurchaseUseCase, remoteConfig, localConfig, updateLoginStatusUseCase);
  }
}
