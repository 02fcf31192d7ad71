// Stand-in of the Bukkit API's EntityDamageEvent: an entity takes damage, unless the event is cancelled.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private final DamageCause _CAUSE;
    /**
     * Final here with no setter, so listeners cannot change the damage as Bukkit's setDamage
     * allows.
     */
    private final double _DAMAGE;
    private boolean _cancel;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this._CAUSE = cause;
        this._DAMAGE = damage;
    }

    public DamageCause getCause() {
        return this._CAUSE;
    }

    public double getDamage() {
        return this._DAMAGE;
    }

    @Override
    public boolean isCancelled() {
        return this._cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this._cancel = cancel;
    }

    public enum DamageCause {
        FALL
    }
}
