/*
 * Holds fixed limits and the debug switch as constants, plus one mutable shop-disabled flag that
 * Main exposes as SETTINGS and that the reload command resets to false.
 */
package brinelio;

public final class Settings
{
    private static final boolean ENVIRONMENT_IS_DEBUG = false;
    public static final int MAX_BRINELIO_USERS = 14;
    public static final int MAX_BRINELIO_LEVELS = 28;
    public static final int MAX_NO_FALL_DAMAGE_RANGE = 200;
    public static final int MAX_DROP_ON_EXPLOSION_CHANCE = 500;
    private boolean shopIsDisabled = false;

    public boolean IsDevelopment ()
    {
        return ENVIRONMENT_IS_DEBUG;
    }

    public boolean IsShopDisabled ()
    {
        return this.shopIsDisabled;
    }

    public void SetShopDisabled (boolean disabled)
    {
        this.shopIsDisabled = disabled;
    }
}
