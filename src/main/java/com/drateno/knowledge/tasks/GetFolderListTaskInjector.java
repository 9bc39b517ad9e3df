/*
 * Sets a GetFolderListTask's service field to the given FolderManager, for injection.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.FolderManager;

public final class GetFolderListTaskInjector
{
  public static void inject(final GetFolderListTask instance,
      final FolderManager service)
  {
    instance.service = service;
  }
}
