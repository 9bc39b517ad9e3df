/*
 * Supplies ApplicationJsonMapper to the injection graph by delegating each get() call to
 * AppModule.provideApplicationJsonMapper.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.wms.json.ApplicationJsonMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideApplicationJsonMapperFactory implements Factory<ApplicationJsonMapper> {
  private final AppModule module;

  public ProvideApplicationJsonMapperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApplicationJsonMapper get() {
    // Builds a new mapper per call; Dagger's checkNotNull throws NullPointerException with this
    // message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideApplicationJsonMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApplicationJsonMapper> create(AppModule module) {
    return new ProvideApplicationJsonMapperFactory(module);
  }
}
