/*
 * Sets a GetRecentlyPublishedArticlesTask's service field to the given ArticleService, used for
 * dependency injection.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class GetRecentlyPublishedArticlesTaskInjector
{
  public static void inject(final GetRecentlyPublishedArticlesTask instance,
      final ArticleService service)
  {
    instance.service = service;
  }
}
