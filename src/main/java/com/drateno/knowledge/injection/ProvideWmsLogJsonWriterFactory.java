/*
 * Feeds WmsLogJsonWriter into the graph by calling AppModule.provideWmsLogJsonWriter on each
 * get().
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.wms.json.WmsLogJsonWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideWmsLogJsonWriterFactory implements Factory<WmsLogJsonWriter> {
  private final AppModule module;

  public ProvideWmsLogJsonWriterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WmsLogJsonWriter get() {
    // New writer per call; null from the module is rejected with NullPointerException and the
    // message below.
    return Preconditions.checkNotNull(
        module.provideWmsLogJsonWriter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WmsLogJsonWriter> create(AppModule module) {
    return new ProvideWmsLogJsonWriterFactory(module);
  }
}
