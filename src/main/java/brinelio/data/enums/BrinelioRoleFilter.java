/*
 * Selects brinelios by a player's role: owner, user, or either.
 */
package brinelio.data.enums;

public enum BrinelioRoleFilter {
    OWNER,
    USER,
    OWNER_OR_USER
}
