/*
 * Contract for turning a base address and an interface class into a service.
 */
package network.client;

import retrofit2.http.Url;

public interface ServiceFactory {
    <T> T create(@Url String path, Class<T> serviceClass);
}
