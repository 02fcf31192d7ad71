/*
 * Registers this plugin's permission nodes with the server's plugin manager: fixed nodes such as
 * brinelio.all, brinelio.shop and brinelio.reload, then numbered place, buy and add nodes counted
 * up from 1 to limits read from Settings. Each node is added only when no permission of that name
 * exists yet, so RegisterPermissions can run more than once without registering a name twice.
 * Everything is static and holds no per-call state. The numbered names follow the
 * prefix-plus-number form that PermissionChecker parses, and because the checker scans only
 * registered permissions, the limits here cap the highest level it can ever report.
 */
package brinelio.functionality.permission;

import brinelio.Settings;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;

public class PermissionRegister {

    /**
     * One limit serves both place and buy levels. It is copied from Settings once, when the class
     * initializes.
     */
    private static int _maxAmountOfLevels = Settings.MAX_BRINELIO_LEVELS;
    /**
     * Add permissions are registered from brinelio.add1 to brinelio.add14.
     */
    private static int _maxBrinelioUsers = Settings.MAX_BRINELIO_USERS;

    /**
     * Run this before any level check in PermissionChecker. A level lookup scans only registered
     * permissions, so a level that was never registered counts as 0.
     */
    public static void RegisterPermissions() {

        PluginManager pluginManager = Bukkit.getServer().getPluginManager();

        // Each guard skips a name that is already registered, whether by an earlier call or by
        // another source, and leaves that existing definition in place.
        if (!_permissionIsRegistered(pluginManager, "brinelio.all"))
            pluginManager.addPermission(_createAllPermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.placeAll"))
            pluginManager.addPermission(_createPlaceAllPermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.buyAll"))
            pluginManager.addPermission(_createBuyAllPermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.shop"))
            pluginManager.addPermission(_createShopPermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.breakOthersBlocks"))
            pluginManager.addPermission(_createBreakOtherBlocksPermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.clear"))
            pluginManager.addPermission(_createClearPermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.give"))
            pluginManager.addPermission(_createGivePermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.noPay"))
            pluginManager.addPermission(_createNoPayPermission());

        if (!_permissionIsRegistered(pluginManager, "brinelio.reload"))
            pluginManager.addPermission(_createReloadPermission());

        // With a limit of 5, this loop adds brinelio.place1 to brinelio.place5. A limit of 0 or
        // less adds none.
        for (Permission placePerm : _createPlacePermissions(_maxAmountOfLevels)) {

            if (!_permissionIsRegistered(pluginManager, placePerm.getName()))
                pluginManager.addPermission(placePerm);
        }

        for (Permission buyPerm : _createBuyPermissions(_maxAmountOfLevels)) {
            if (!_permissionIsRegistered(pluginManager, buyPerm.getName()))
                pluginManager.addPermission(buyPerm);
        }

        // Add levels use the user limit, not the level limit, so their count can differ from the
        // place and buy counts.
        for (Permission addPerm : _createAddPermissions(_maxBrinelioUsers)) {
            if (!_permissionIsRegistered(pluginManager, addPerm.getName()))
                pluginManager.addPermission(addPerm);
        }
    }

    /**
     * The name is treated as taken whenever the lookup returns any permission, whatever its
     * default or children.
     */
    private static boolean _permissionIsRegistered(PluginManager pluginManager, String permission) {
        return pluginManager.getPermission(permission) != null;
    }

    private static Permission _createAllPermission() {

        // These children come with brinelio.all. The numbered place, buy and add permissions are
        // not among them; the checker tests brinelio.all directly instead.
        HashMap<String, Boolean> children = new HashMap<String, Boolean>() {{
            put("brinelio.shop", true);
            put("brinelio.breakOthersBlocks", true);
            put("brinelio.placeAll", true);
            put("brinelio.buyAll", true);
            put("brinelio.noPay", true);
            put("brinelio.clear", true);
            put("brinelio.give", true);
        }};

        // With the OP default, operators hold brinelio.all, and through it every child listed
        // above, without an explicit grant.
        return new Permission("brinelio.all",
                "Gives access to all Brinelio commands",
                PermissionDefault.OP, children);
    }

    private static Permission _createShopPermission() {
        return new Permission("brinelio.shop",
                "Gives access to the Brinelio shop command",
                PermissionDefault.FALSE);
    }

    private static Permission _createPlaceAllPermission() {
        return new Permission("brinelio.placeAll",
                "Permits the user to place Flyblocks of any level",
                PermissionDefault.FALSE);
    }

    private static Permission _createBuyAllPermission() {

        // Buying implies access to the shop, so brinelio.buyAll carries brinelio.shop as a child.
        HashMap<String, Boolean> children = new HashMap<String, Boolean>() {{
            put("brinelio.shop", true);
        }};

        return new Permission("brinelio.buyAll",
                "Permits the user to buy Flyblocks of any level",
                PermissionDefault.FALSE, children);
    }

    private static Permission _createClearPermission() {
        return new Permission("brinelio.clear",
                "Permits the user to place Flyblocks of any level",
                PermissionDefault.OP);
    }

    /**
     * With the OP default, operators hold this node even without brinelio.all. Others need an
     * explicit grant.
     */
    private static Permission _createGivePermission() {
        return new Permission("brinelio.give",
                "Permits the user to use the /brinelio give command",
                PermissionDefault.OP);
    }

    private static Permission _createNoPayPermission() {
        // FALSE default means nobody gets free Flyblocks except by an explicit grant or through
        // brinelio.all.
        return new Permission("brinelio.noPay",
                "Lets to user acquire Flyblocks for free",
                PermissionDefault.FALSE);
    }

    /**
     * This node is not a child of brinelio.all, but the checker accepts brinelio.all directly for
     * reload, so holders of brinelio.all can still reload.
     */
    private static Permission _createReloadPermission() {
        return new Permission("brinelio.reload",
                "Grants the user permission to reload the plugin",
                PermissionDefault.OP);
    }

    /**
     * Like clear and give, this node defaults to OP. Plain players therefore cannot break
     * Flyblocks they do not own unless they are granted it.
     */
    private static Permission _createBreakOtherBlocksPermission() {
        return new Permission("brinelio.breakOthersBlocks",
                "Lets to user break Flyblocks which he/she does not own",
                PermissionDefault.OP);
    }

    private static ArrayList<Permission> _createPlacePermissions(int maxAmountOfLevels) {

        ArrayList<Permission> permissions = new ArrayList<>();

        // Levels start at 1, so no brinelio.place0 exists. A player with no place level gets 0
        // from the checker and passes only for a requested level of 0 or less.
        for (int i = 0; i < maxAmountOfLevels; i++) {
            permissions.add(_createPlacePermission(i + 1));
        }

        return permissions;
    }

    private static Permission _createPlacePermission(int level) {
        // The level follows the prefix with no separator, because the checker parses everything
        // after "brinelio.place" as the number.
        return new Permission("brinelio.place" + level,
                "Permits the user to place Flyblocks up to level " + level,
                PermissionDefault.FALSE);
    }

    private static ArrayList<Permission> _createBuyPermissions(int maxAmountOfLevels) {

        ArrayList<Permission> permissions = new ArrayList<>();

        for (int i = 0; i < maxAmountOfLevels; i++) {
            permissions.add(_createBuyPermission(i + 1));
        }

        return permissions;
    }

    /**
     * The name uses the same form as the place nodes. PermissionChecker's shop test treats holding
     * any of these, at level 1 or above, as access to the shop.
     */
    private static Permission _createBuyPermission(int level) {
        return new Permission("brinelio.buy" + level,
                "Permits the user to buy Flyblocks up to level " + level,
                PermissionDefault.FALSE);
    }

    /**
     * The level here is the number of users that may be added. For example, an argument of 14
     * yields brinelio.add1 to brinelio.add14.
     */
    private static ArrayList<Permission> _createAddPermissions(int maxAmountOfLevels) {

        ArrayList<Permission> permissions = new ArrayList<>();

        for (int i = 0; i < maxAmountOfLevels; i++) {
            permissions.add(_createAddPermission(i + 1));
        }

        return permissions;
    }

    /**
     * Here the number is a count of users rather than a block level. The checker compares the
     * highest held count against the requested number, unless the config turns the add requirement
     * off.
     */
    private static Permission _createAddPermission(int level) {
        return new Permission("brinelio.add" + level,
                "Permits the user to up to " + level + " users to his Brinelio",
                PermissionDefault.FALSE);
    }
}
