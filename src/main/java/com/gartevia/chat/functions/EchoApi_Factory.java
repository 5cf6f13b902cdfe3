/*
 * Supplies EchoApi objects, which need no dependencies; create() returns one shared factory held
 * in a lazily loaded nested class, while get() builds a new EchoApi each call.
 */
package com.gartevia.chat.functions;

import dagger.internal.Factory;

public final class EchoApi_Factory implements Factory<EchoApi> {
  @Override
  public EchoApi get() {
    return newInstance();
  }

  public static EchoApi_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EchoApi newInstance() {
    return new EchoApi();
  }

  private static final class InstanceHolder {
    private static final EchoApi_Factory INSTANCE = new EchoApi_Factory();
  }
}
