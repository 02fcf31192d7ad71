/*
 * Labels for brinelio events: pausing, destroying, expiring, clearing and breaking.
 */
package brinelio.data.enums;

public enum BrinelioAction {
    PAUSED,
    DESTROY,
    EXPIRE,
    CLEARED,
    BREAK,
}
