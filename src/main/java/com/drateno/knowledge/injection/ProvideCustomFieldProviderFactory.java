/*
 * Hands out CustomFieldProvider instances that AppModule builds from its stored application, one
 * per get() call.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.nlp.provider.CustomFieldProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCustomFieldProviderFactory implements Factory<CustomFieldProvider> {
  private final AppModule module;

  public ProvideCustomFieldProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CustomFieldProvider get() {
    // Null from the module becomes a NullPointerException carrying the message below instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.provideCustomFieldProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomFieldProvider> create(AppModule module) {
    return new ProvideCustomFieldProviderFactory(module);
  }
}
