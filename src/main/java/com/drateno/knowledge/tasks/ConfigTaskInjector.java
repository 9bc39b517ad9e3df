/*
 * Sets a BookDetailsTask's repository field to the given BookManager, for injection.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.BookManager;

public final class ConfigTaskInjector
{
  public static void inject(final BookDetailsTask instance,
      final BookManager service)
  {
    instance.repository = service;
  }
}
