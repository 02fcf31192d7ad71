/*
 * Keys of ConfigData's Materials map, each naming one configurable material.
 */
package brinelio.data.enums;

public enum MaterialKey {
    USER_MENU_AVAILABLE_SLOT,
    USER_MENU_NOT_AVAILABLE_SLOT,
    GO_BACK,
    BRINELIO,
    INFO_USER_MENU,
    INFO_LEVEL,
    INFO_RADIUS,
    INFO_DURATION,
    FILLER
}
