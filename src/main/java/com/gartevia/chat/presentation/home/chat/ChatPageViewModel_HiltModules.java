package com.gartevia.chat.presentation.home.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatPageViewModel_HiltModules {
  private ChatPageViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must stay identical to the string from KeyModule.provide(). The two literals are
     * matched only by text, so both change together with the class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.gartevia.chat.presentation.home.chat.ChatPageViewModel")
    public abstract ViewModel binds(ChatPageViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.gartevia.chat.presentation.home.chat.ChatPageViewModel";
    }
  }
}
