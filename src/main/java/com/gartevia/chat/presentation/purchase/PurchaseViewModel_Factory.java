/*
 * Builds PurchaseViewModel instances for Dagger from six dependencies: product detail, purchase
 * and purchase-query use cases, remote and local config, and a purchase-status use case. It has
 * the same shape as the settings factory, but it drops the quota, billing-status and login-status
 * dependencies and adds GetPurchaseStatusUseCase. Providers are only stored at construction. get
 * resolves them and forwards the values through newInstance to the view model constructor.
 */
package com.gartevia.chat.presentation.purchase;

import com.gartevia.chat.core.config.LocalConfig;
import com.gartevia.chat.core.config.RemoteConfig;
import com.gartevia.chat.domain.usecase.billing.GetPurchaseStatusUseCase;
import com.gartevia.chat.domain.usecase.billing.PurchaseUseCase;
import com.gartevia.chat.domain.usecase.billing.QueryProductDetailUseCase;
import com.gartevia.chat.domain.usecase.billing.QueryPurchaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<QueryProductDetailUseCase> queryProductDetailUseCaseProvider;

  private final Provider<PurchaseUseCase> purchaseUseCaseProvider;

  private final Provider<QueryPurchaseUseCase> queryPurchaseUseCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<LocalConfig> localConfigProvider;

  private final Provider<GetPurchaseStatusUseCase> getPurchaseStatusUseCaseProvider;

  /**
   * Stores the six providers unread, so the factory can exist before any billing or config
   * dependency is ready.
   */
  public PurchaseViewModel_Factory(
      Provider<QueryProductDetailUseCase> queryProductDetailUseCaseProvider,
      Provider<PurchaseUseCase> purchaseUseCaseProvider,
      Provider<QueryPurchaseUseCase> queryPurchaseUseCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<LocalConfig> localConfigProvider,
      Provider<GetPurchaseStatusUseCase> getPurchaseStatusUseCaseProvider) {
    this.queryProductDetailUseCaseProvider = queryProductDetailUseCaseProvider;
    this.purchaseUseCaseProvider = purchaseUseCaseProvider;
    this.queryPurchaseUseCaseProvider = queryPurchaseUseCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.localConfigProvider = localConfigProvider;
    this.getPurchaseStatusUseCaseProvider = getPurchaseStatusUseCaseProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Reads each provider once per call, in parameter order, and builds a fresh PurchaseViewModel.
    // An exception from any provider stops construction.
    return newInstance(queryProductDetailUseCaseProvider.get(), purchaseUseCaseProvider.get(), queryPurchaseUseCaseProvider.get(), remoteConfigProvider.get(), localConfigProvider.get(), getPurchaseStatusUseCaseProvider.get());
  }

  /**
   * Static alternative to the constructor, with identical parameters in the same order.
   */
  public static PurchaseViewModel_Factory create(
      Provider<QueryProductDetailUseCase> queryProductDetailUseCaseProvider,
      Provider<PurchaseUseCase> purchaseUseCaseProvider,
      Provider<QueryPurchaseUseCase> queryPurchaseUseCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<LocalConfig> localConfigProvider,
      Provider<GetPurchaseStatusUseCase> getPurchaseStatusUseCaseProvider) {
    return new PurchaseViewModel_Factory(queryProductDetailUseCaseProvider, purchaseUseCaseProvider, queryPurchaseUseCaseProvider, remoteConfigProvider, localConfigProvider, getPurchaseStatusUseCaseProvider);
  }

  /**
   * Direct construction path for callers that already hold the six dependencies. All parameter
   * types are distinct, so reordered arguments fail to compile instead of silently wiring the
   * wrong dependency.
   */
  public static PurchaseViewModel newInstance(QueryProductDetailUseCase queryProductDetailUseCase,
      PurchaseUseCase purchaseUseCase, QueryPurchaseUseCase queryPurchaseUseCase,
      RemoteConfig remoteConfig, LocalConfig localConfig,
      GetPurchaseStatusUseCase getPurchaseStatusUseCase) {
    return new PurchaseViewModel(queryProductDetailUseCase, purchaseUseCase, queryPurchaseUseCase, remoteConfig, localConfig, getPurchaseStatusUseCase);
  }
}
