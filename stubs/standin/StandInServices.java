// Stand-in host: the services manager; each service has the provider of the highest priority.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

final class StandInServices implements ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> _PROVIDERS = new HashMap<>();

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> current = this._PROVIDERS.get(service);
        // Later providers of equal or lower priority are dropped; Bukkit keeps every provider.
        if (current == null || current.getPriority().compareTo(priority) < 0) {
            this._PROVIDERS.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) this._PROVIDERS.get(service);
    }
}
