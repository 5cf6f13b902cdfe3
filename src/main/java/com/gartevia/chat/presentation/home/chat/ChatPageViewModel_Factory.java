/*
 * Builds ChatPageViewModel instances for Dagger from ten dependency providers: quota, billing
 * status, local and remote configuration, reward ads and EchoApi. The providers are fixed at
 * construction, through the constructor or create, and kept in final fields. Each get() call
 * resolves all ten providers and hands the values to newInstance, which invokes the
 * ChatPageViewModel constructor. Because nothing is kept between calls, every call produces a
 * separate view model.
 */
package com.gartevia.chat.presentation.home.chat;

import com.gartevia.chat.core.config.LocalConfig;
import com.gartevia.chat.core.config.RemoteConfig;
import com.gartevia.chat.domain.usecase.ads.ClearRewardAdsUseCase;
import com.gartevia.chat.domain.usecase.ads.GetRewardAdsUseCase;
import com.gartevia.chat.domain.usecase.ads.LoadRewardAdsUseCase;
import com.gartevia.chat.domain.usecase.billing.GetBillingStatusUseCase;
import com.gartevia.chat.domain.usecase.quota.GetQuotaUseCase;
import com.gartevia.chat.domain.usecase.quota.UpdateQuotaUseCase;
import com.gartevia.chat.domain.usecase.remoteconfig.GetRemoteConfigStatusUseCase;
import com.gartevia.chat.functions.EchoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatPageViewModel_Factory implements Factory<ChatPageViewModel> {
  /**
   * Field order matches the constructor and newInstance parameter order. Adding a dependency means
   * adding it to the fields, the constructor, create, get and newInstance alike.
   */
  private final Provider<GetQuotaUseCase> getQuotaUseCaseProvider;

  private final Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider;

  private final Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider;

  private final Provider<LocalConfig> localConfigProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<GetRewardAdsUseCase> getRewardAdsUseCaseProvider;

  private final Provider<EchoApi> echoApiProvider;

  private final Provider<GetRemoteConfigStatusUseCase> getRemoteConfigStatusUseCaseProvider;

  private final Provider<LoadRewardAdsUseCase> loadRewardAdsUseCaseProvider;

  private final Provider<ClearRewardAdsUseCase> clearRewardAdsUseCaseProvider;

  /**
   * Assigns each provider without validating it, so a null provider surfaces only as a
   * NullPointerException when get() reaches it.
   */
  public ChatPageViewModel_Factory(Provider<GetQuotaUseCase> getQuotaUseCaseProvider,
      Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider,
      Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider,
      Provider<LocalConfig> localConfigProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<GetRewardAdsUseCase> getRewardAdsUseCaseProvider,
      Provider<EchoApi> echoApiProvider,
      Provider<GetRemoteConfigStatusUseCase> getRemoteConfigStatusUseCaseProvider,
      Provider<LoadRewardAdsUseCase> loadRewardAdsUseCaseProvider,
      Provider<ClearRewardAdsUseCase> clearRewardAdsUseCaseProvider) {
    this.getQuotaUseCaseProvider = getQuotaUseCaseProvider;
    this.updateQuotaUseCaseProvider = updateQuotaUseCaseProvider;
    this.getBillingStatusUseCaseProvider = getBillingStatusUseCaseProvider;
    this.localConfigProvider = localConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.getRewardAdsUseCaseProvider = getRewardAdsUseCaseProvider;
    this.echoApiProvider = echoApiProvider;
    this.getRemoteConfigStatusUseCaseProvider = getRemoteConfigStatusUseCaseProvider;
    this.loadRewardAdsUseCaseProvider = loadRewardAdsUseCaseProvider;
    this.clearRewardAdsUseCaseProvider = clearRewardAdsUseCaseProvider;
  }

  @Override
  public ChatPageViewModel get() {
    // Arguments are evaluated left to right, so the ten providers are called in declaration order,
    // from the quota provider first to the clear-reward-ads provider last. An exception from any
    // provider stops the later calls, and no view model is created. The providers are called again
    // on every get(), so whether dependencies are shared between view models depends on what each
    // provider returns.
    return newInstance(getQuotaUseCaseProvider.get(), updateQuotaUseCaseProvider.get(), getBillingStatusUseCaseProvider.get(), localConfigProvider.get(), remoteConfigProvider.get(), getRewardAdsUseCaseProvider.get(), echoApiProvider.get(), getRemoteConfigStatusUseCaseProvider.get(), loadRewardAdsUseCaseProvider.get(), clearRewardAdsUseCaseProvider.get());
  }

  /**
   * Static factory equivalent to the constructor. It takes the same ten providers in the same
   * order and does nothing else.
   */
  public static ChatPageViewModel_Factory create(Provider<GetQuotaUseCase> getQuotaUseCaseProvider,
      Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider,
      Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider,
      Provider<LocalConfig> localConfigProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<GetRewardAdsUseCase> getRewardAdsUseCaseProvider,
      Provider<EchoApi> echoApiProvider,
      Provider<GetRemoteConfigStatusUseCase> getRemoteConfigStatusUseCaseProvider,
      Provider<LoadRewardAdsUseCase> loadRewardAdsUseCaseProvider,
      Provider<ClearRewardAdsUseCase> clearRewardAdsUseCaseProvider) {
    return new ChatPageViewModel_Factory(getQuotaUseCaseProvider, updateQuotaUseCaseProvider, getBillingStatusUseCaseProvider, localConfigProvider, remoteConfigProvider, getRewardAdsUseCaseProvider, echoApiProvider, getRemoteConfigStatusUseCaseProvider, loadRewardAdsUseCaseProvider, clearRewardAdsUseCaseProvider);
  }

  /**
   * Constructs a view model directly from already resolved dependencies, skipping the providers.
   * Its parameter order is the one get() must follow, and it must match the ChatPageViewModel
   * constructor.
   */
  public static ChatPageViewModel newInstance(GetQuotaUseCase getQuotaUseCase,
      UpdateQuotaUseCase updateQuotaUseCase, GetBillingStatusUseCase getBillingStatusUseCase,
      LocalConfig localConfig, RemoteConfig remoteConfig, GetRewardAdsUseCase getRewardAdsUseCase,
      EchoApi echoApi, GetRemoteConfigStatusUseCase getRemoteConfigStatusUseCase,
      LoadRewardAdsUseCase loadRewardAdsUseCase, ClearRewardAdsUseCase clearRewardAdsUseCase) {
    return new ChatPageViewModel(getQuotaUseCase, updateQuotaUseCase, getBillingStatusUseCase, localConfig, remoteConfig, getRewardAdsUseCase, echoApi, getRemoteConfigStatusUseCase, loadRewardAdsUseCase, clearRewardAdsUseCase);
  }
}
