/*
 * What purchases are paid in: money, or items of ConfigData's PurchaseUnitMaterial.
 */
package brinelio.data.enums;

public enum PurchaseUnit {
    MONEY,
    ITEM
}
