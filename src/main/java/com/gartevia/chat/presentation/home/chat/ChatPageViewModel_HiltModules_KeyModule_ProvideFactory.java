package com.gartevia.chat.presentation.home.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChatPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always the one shared instance. The holder delays creating it until first use, and class
    // initialization makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() returns null.
    return Preconditions.checkNotNullFromProvides(ChatPageViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ChatPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
