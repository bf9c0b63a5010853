package network.client;

import restapi.DynamicUrl;

/**
 * Creates a service of the given interface type against the given base path.
 */
public interface ServiceFactory {
    <T> T create(@DynamicUrl String path, Class<T> serviceClass);
}
