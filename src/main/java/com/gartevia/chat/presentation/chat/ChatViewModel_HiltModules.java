package com.gartevia.chat.presentation.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal ChatViewModel's fully qualified name. Renaming or moving the class
     * means updating this string and the one below.
     */
    @Binds
    @IntoMap
    @StringKey("com.gartevia.chat.presentation.chat.ChatViewModel")
    public abstract ViewModel binds(ChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey above exactly.
      return "com.gartevia.chat.presentation.chat.ChatViewModel";
    }
  }
}
