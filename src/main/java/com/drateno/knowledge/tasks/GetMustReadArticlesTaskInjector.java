/*
 * Sets a GetMustReadArticlesTask's service field to the given ArticleService, used for injection.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.ArticleService;

public final class GetMustReadArticlesTaskInjector
{
  public static void inject(final GetMustReadArticlesTask instance,
      final ArticleService service)
  {
    instance.service = service;
  }
}
