// Stand-in of the Bukkit API's RegisteredServiceProvider: a service as one plugin provides it.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T _PROVIDER;
    private final ServicePriority _PRIORITY;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this._PROVIDER = provider;
        this._PRIORITY = priority;
    }

    public T getProvider() {
        return this._PROVIDER;
    }

    public ServicePriority getPriority() {
        return this._PRIORITY;
    }
}
