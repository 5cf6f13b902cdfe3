/*
 * Assembles a ChatViewModel from thirteen dependencies: quota and chat history use cases, the
 * EchoApi, billing and reward-ad use cases, and local and remote configuration. The factory is
 * built once with a Provider for each dependency and keeps them unresolved; each get() pulls one
 * value from every provider and hands them to newInstance, which calls the ChatViewModel
 * constructor. create() and the constructor are interchangeable ways to build the factory, and
 * newInstance builds a view model directly from ready objects.
 */
package com.gartevia.chat.presentation.chat;

import com.gartevia.chat.core.config.LocalConfig;
import com.gartevia.chat.core.config.RemoteConfig;
import com.gartevia.chat.domain.usecase.ads.ClearRewardAdsUseCase;
import com.gartevia.chat.domain.usecase.ads.GetRewardAdsUseCase;
import com.gartevia.chat.domain.usecase.ads.LoadRewardAdsUseCase;
import com.gartevia.chat.domain.usecase.billing.GetBillingStatusUseCase;
import com.gartevia.chat.domain.usecase.history.GetHistoryByIdUseCase;
import com.gartevia.chat.domain.usecase.history.InsertHistoryUseCase;
import com.gartevia.chat.domain.usecase.history.UpdateHistoryUseCase;
import com.gartevia.chat.domain.usecase.quota.GetQuotaUseCase;
import com.gartevia.chat.domain.usecase.quota.UpdateQuotaUseCase;
import com.gartevia.chat.domain.usecase.remoteconfig.GetRemoteConfigStatusUseCase;
import com.gartevia.chat.functions.EchoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * The fields match the ChatViewModel constructor parameters one to one; holding them as
   * providers defers creating each dependency until get() runs.
   */
  private final Provider<GetQuotaUseCase> getQuotaUseCaseProvider;

  /**
   * Both quota use cases are built by their own factories from a UserInfoManager provider, so
   * whether they share one manager depends on how UserInfoManager is bound.
   */
  private final Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider;

  private final Provider<GetHistoryByIdUseCase> getHistoryByIdUseCaseProvider;

  private final Provider<InsertHistoryUseCase> insertHistoryUseCaseProvider;

  private final Provider<UpdateHistoryUseCase> updateHistoryUseCaseProvider;

  /**
   * EchoApi's factory builds a fresh EchoApi on each get(), so unless the binding is scoped every
   * view model gets its own.
   */
  private final Provider<EchoApi> echoApiProvider;

  private final Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider;

  private final Provider<GetRewardAdsUseCase> getRewardAdsUseCaseProvider;

  private final Provider<LocalConfig> localConfigProvider;

  /**
   * The view model takes RemoteConfig directly and also GetRemoteConfigStatusUseCase, whose
   * factory obtains a RemoteConfig through its own provider call.
   */
  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<GetRemoteConfigStatusUseCase> getRemoteConfigStatusUseCaseProvider;

  private final Provider<LoadRewardAdsUseCase> loadRewardAdsUseCaseProvider;

  private final Provider<ClearRewardAdsUseCase> clearRewardAdsUseCaseProvider;

  /**
   * Stores the providers without checking them; a null provider is not caught here and only throws
   * NullPointerException once get() dereferences it.
   */
  public ChatViewModel_Factory(Provider<GetQuotaUseCase> getQuotaUseCaseProvider,
      Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider,
      Provider<GetHistoryByIdUseCase> getHistoryByIdUseCaseProvider,
      Provider<InsertHistoryUseCase> insertHistoryUseCaseProvider,
      Provider<UpdateHistoryUseCase> updateHistoryUseCaseProvider,
      Provider<EchoApi> echoApiProvider,
      Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider,
      Provider<GetRewardAdsUseCase> getRewardAdsUseCaseProvider,
      Provider<LocalConfig> localConfigProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<GetRemoteConfigStatusUseCase> getRemoteConfigStatusUseCaseProvider,
      Provider<LoadRewardAdsUseCase> loadRewardAdsUseCaseProvider,
      Provider<ClearRewardAdsUseCase> clearRewardAdsUseCaseProvider) {
    this.getQuotaUseCaseProvider = getQuotaUseCaseProvider;
    this.updateQuotaUseCaseProvider = updateQuotaUseCaseProvider;
    this.getHistoryByIdUseCaseProvider = getHistoryByIdUseCaseProvider;
    this.insertHistoryUseCaseProvider = insertHistoryUseCaseProvider;
    this.updateHistoryUseCaseProvider = updateHistoryUseCaseProvider;
    this.echoApiProvider = echoApiProvider;
    this.getBillingStatusUseCaseProvider = getBillingStatusUseCaseProvider;
    this.getRewardAdsUseCaseProvider = getRewardAdsUseCaseProvider;
    this.localConfigProvider = localConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.getRemoteConfigStatusUseCaseProvider = getRemoteConfigStatusUseCaseProvider;
    this.loadRewardAdsUseCaseProvider = loadRewardAdsUseCaseProvider;
    this.clearRewardAdsUseCaseProvider = clearRewardAdsUseCaseProvider;
  }

  /**
   * Each call resolves all thirteen providers again and returns a new ChatViewModel; Java
   * evaluates the arguments left to right, so getQuotaUseCaseProvider is asked first and
   * clearRewardAdsUseCaseProvider last, and if any provider throws, no view model is built.
   */
  @Override
  public ChatViewModel get() {
    return newInstance(getQuotaUseCaseProvider.get(), updateQuotaUseCaseProvider.get(), getHistoryByIdUseCaseProvider.get(), insertHistoryUseCaseProvider.get(), updateHistoryUseCaseProvider.get(), echoApiProvider.get(), getBillingStatusUseCaseProvider.get(), getRewardAdsUseCaseProvider.get(), localConfigProvider.get(), remoteConfigProvider.get(), getRemoteConfigStatusUseCaseProvider.get(), loadRewardAdsUseCaseProvider.get(), clearRewardAdsUseCaseProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it allocates a new factory on each call
   * instead of caching one as EchoApi_Factory.create() does.
   */
  public static ChatViewModel_Factory create(
      Provider<GetQuotaUseCase> getQuotaUseCaseProvider,
      Provider<UpdateQuotaUseCase> updateQuotaUseCaseProvider,
      Provider<GetHistoryByIdUseCase> getHistoryByIdUseCaseProvider,
      Provider<InsertHistoryUseCase> insertHistoryUseCaseProvider,
      Provider<UpdateHistoryUseCase> updateHistoryUseCaseProvider,
      Provider<EchoApi> echoApiProvider,
      Provider<GetBillingStatusUseCase> getBillingStatusUseCaseProvider,
      Provider<GetRewardAdsUseCase> getRewardAdsUseCaseProvider,
      Provider<LocalConfig> localConfigProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<GetRemoteConfigStatusUseCase> getRemoteConfigStatusUseCaseProvider,
      Provider<LoadRewardAdsUseCase> loadRewardAdsUseCaseProvider,
      Provider<ClearRewardAdsUseCase> clearRewardAdsUseCaseProvider) {
    return new ChatViewModel_Factory(getQuotaUseCaseProvider, updateQuotaUseCaseProvider, getHistoryByIdUseCaseProvider, insertHistoryUseCaseProvider, updateHistoryUseCaseProvider, echoApiProvider, getBillingStatusUseCaseProvider, getRewardAdsUseCaseProvider, localConfigProvider, remoteConfigProvider, getRemoteConfigStatusUseCaseProvider, loadRewardAdsUseCaseProvider, clearRewardAdsUseCaseProvider);
  }

  /**
   * Builds a view model straight from supplied objects with no provider lookup; get() funnels
   * through here, so the constructor call and its argument order live in one place.
   */
  public static ChatViewModel newInstance(GetQuotaUseCase getQuotaUseCase,
      UpdateQuotaUseCase updateQuotaUseCase, GetHistoryByIdUseCase getHistoryByIdUseCase,
      InsertHistoryUseCase insertHistoryUseCase, UpdateHistoryUseCase updateHistoryUseCase,
      EchoApi echoApi, GetBillingStatusUseCase getBillingStatusUseCase,
      GetRewardAdsUseCase getRewardAdsUseCase, LocalConfig localConfig, RemoteConfig remoteConfig,
      GetRemoteConfigStatusUseCase getRemoteConfigStatusUseCase,
      LoadRewardAdsUseCase loadRewardAdsUseCase, ClearRewardAdsUseCase clearRewardAdsUseCase) {
    return new ChatViewModel(getQuotaUseCase, updateQuotaUseCase, getHistoryByIdUseCase, insertHistoryUseCase, updateHistoryUseCase, echoApi, getBillingStatusUseCase, getRewardAdsUseCase, localConfig, remoteConfig, getRemoteConfigStatusUseCase, loadRewardAdsUseCase, clearRewardAdsUseCase);
  }
}
