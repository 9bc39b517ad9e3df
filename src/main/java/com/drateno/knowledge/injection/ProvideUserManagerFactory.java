/*
 * Adapts AppModule's provideUserManager to Dagger's Factory interface. The constructor and
 * create() store the module and four providers without calling them. Each get() then asks the
 * providers for an HttpPost, an HttpClient, an HttpPut and a UserConverter and passes all four to
 * the module. The module's result becomes the UserManager handed out.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.UserManager;
import com.drateno.knowledge.converter.UserConverter;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.core.http.HttpPost;
import com.drateno.knowledge.core.http.HttpPut;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for UserManager. The module builds it as a UserManagerImpl from the POST, client,
 * PUT and user converter providers.
 */
public final class ProvideUserManagerFactory implements Factory<UserManager> {
  private final AppModule module;

  /**
   * Each of the four providers is queried once per get(), so a provider that creates new objects
   * gives every UserManager its own.
   */
  private final Provider<HttpPost> httpPostProvider;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<HttpPut> httpPutProvider;

  private final Provider<UserConverter> userConverterProvider;

  /**
   * The parameter order is post, client, put, converter, which matches both create() and the
   * argument order in get().
   */
  public ProvideUserManagerFactory(
      AppModule module,
      Provider<HttpPost> httpPostProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<HttpPut> httpPutProvider,
      Provider<UserConverter> userConverterProvider) {
    this.module = module;
    this.httpPostProvider = httpPostProvider;
    this.httpClientProvider = httpClientProvider;
    this.httpPutProvider = httpPutProvider;
    this.userConverterProvider = userConverterProvider;
  }

  @Override
  public UserManager get() {
    // Providers are called in argument order: post, client, put, converter. This must match
    // provideUserManager, which differs from the WmsClient order of post, put, client. The
    // types are distinct, so a swap fails to compile. Each get() yields a new instance.
    return Preconditions.checkNotNull(
        module.provideUserManager(
            httpPostProvider.get(),
            httpClientProvider.get(),
            httpPutProvider.get(),
            userConverterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on every call and exposes only the Factory type.
   */
  public static Factory<UserManager> create(
      AppModule module,
      Provider<HttpPost> httpPostProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<HttpPut> httpPutProvider,
      Provider<UserConverter> userConverterProvider) {
    return new ProvideUserManagerFactory(
        module, httpPostProvider, httpClientProvider, httpPutProvider, userConverterProvider);
  }
}
