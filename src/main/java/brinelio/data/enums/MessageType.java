package brinelio.data.enums;

/**
 * NONE has no BrinelioAction counterpart, unlike the four other names.
 */
public enum MessageType {
    NONE,
    DESTROYED,
    EXPIRED,
    CLEARED,
    PAUSED
}
