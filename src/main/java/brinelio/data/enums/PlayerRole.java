/*
 * A player's relation to a brinelio; NONE means neither owner nor user.
 */
package brinelio.data.enums;

public enum PlayerRole {
    OWNER,
    USER,
    NONE
}
