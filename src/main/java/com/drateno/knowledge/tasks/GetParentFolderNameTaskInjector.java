/*
 * Sets a GetParentFolderNameTask's service field to the given FolderManager, used for injection.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.FolderManager;

public final class GetParentFolderNameTaskInjector
{
  public static void inject(final GetParentFolderNameTask instance,
      final FolderManager service)
  {
    instance.service = service;
  }
}
