package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.TagRepository;

public final class GetParentFolderNameTaskInjector
{
  /**
   * Assigns the service field that doInBackground reads; nothing else is set.
   */
  public static void inject(final GetParentFolderNameTask instance,
      final TagRepository service)
  {
    instance.service = service;
  }
}
