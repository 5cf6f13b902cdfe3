package com.gartevia.chat.presentation.home.explore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ExploreViewModel_HiltModules {
  private ExploreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must be the same string KeyModule adds to the set below, so both entries name
     * the same view model class.
     */
    @Binds
    @IntoMap
    @StringKey("com.gartevia.chat.presentation.home.explore.ExploreViewModel")
    public abstract ViewModel binds(ExploreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.gartevia.chat.presentation.home.explore.ExploreViewModel";
    }
  }
}
