package com.gartevia.chat.presentation.purchase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The factory holds no state, so every caller shares the single instance held in InstanceHolder.
   */
  public static PurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide() returns null, so a null key never enters the string set.
    return Preconditions.checkNotNullFromProvides(PurchaseViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
