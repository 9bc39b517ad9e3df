/*
 * Sets a GetIndexListTask's service field to the given IndexManager, for injection.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.IndexManager;

public final class GetIndexListTaskInjector
{
  public static void inject(final GetIndexListTask instance,
      final IndexManager service)
  {
    instance.service = service;
  }
}
