/*
 * Assigns BlockUserService's package-visible injected fields directly, so a caller can supply the
 * preference store and user manager without the application component.
 */
package com.drateno.knowledge.backgroundService;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.UserManager;

// Field injection helpers for BlockUserService
public final class BlockUserServiceInjector {
  public static void injectPreferences(BlockUserService instance, PreferenceStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectUserDao(BlockUserService instance, UserManager userDao) {
    instance.userDao = userDao;
  }
}
