package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleRepository;

public final class ConfigTaskInjector
{
  /**
   * Only assigns the repository field of the given BookDetailsTask.
   */
  public static void inject(final BookDetailsTask instance,
      final ArticleRepository service)
  {
    instance.repository = service;
  }
}
