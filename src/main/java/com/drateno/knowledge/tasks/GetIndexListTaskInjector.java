package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.NoteLoader;

public final class GetIndexListTaskInjector
{
  /**
   * Assigns the service field that doInBackground reads; nothing else is set.
   */
  public static void inject(final GetIndexListTask instance,
      final NoteLoader service)
  {
    instance.service = service;
  }
}
