/*
 * Builds ExploreViewModel instances for Dagger. The factory holds a GetHistoryUseCase provider,
 * and get pulls one use case from it and hands it through newInstance to the view model
 * constructor.
 */
package com.gartevia.chat.presentation.home.explore;

import com.gartevia.chat.domain.usecase.history.GetHistoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExploreViewModel_Factory implements Factory<ExploreViewModel> {
  private final Provider<GetHistoryUseCase> getHistoryUseCaseProvider;

  public ExploreViewModel_Factory(Provider<GetHistoryUseCase> getHistoryUseCaseProvider) {
    this.getHistoryUseCaseProvider = getHistoryUseCaseProvider;
  }

  @Override
  public ExploreViewModel get() {
    // The provider is read on each call, not at construction, so every get returns a new view
    // model.
    return newInstance(getHistoryUseCaseProvider.get());
  }

  public static ExploreViewModel_Factory create(
      Provider<GetHistoryUseCase> getHistoryUseCaseProvider) {
    return new ExploreViewModel_Factory(getHistoryUseCaseProvider);
  }

  public static ExploreViewModel newInstance(GetHistoryUseCase getHistoryUseCase) {
    return new ExploreViewModel(getHistoryUseCase);
  }
}
