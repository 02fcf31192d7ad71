// Stand-in of the Bukkit API's Location class: a world, a position and a facing.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location implements Cloneable {
    /**
     * All fields are final, so this Location never changes, unlike Bukkit's, which has setters
     * such as setX.
     */
    private final World _WORLD;
    private final double _X;
    private final double _Y;
    private final double _Z;
    private final float _YAW;
    private final float _PITCH;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this._WORLD = world;
        this._X = x;
        this._Y = y;
        this._Z = z;
        this._YAW = yaw;
        this._PITCH = pitch;
    }

    public World getWorld() {
        return this._WORLD;
    }

    public double getX() {
        return this._X;
    }

    public double getY() {
        return this._Y;
    }

    public double getZ() {
        return this._Z;
    }

    public int getBlockX() {
        return (int) Math.floor(this._X);
    }

    public int getBlockY() {
        return (int) Math.floor(this._Y);
    }

    public int getBlockZ() {
        return (int) Math.floor(this._Z);
    }

    public Block getBlock() {
        return this._WORLD.getBlockAt(this);
    }

    /**
     * Throws when either world is unknown or the two worlds differ, as Bukkit does.
     */
    public double distance(Location other) {
        if (other == null || other.getWorld() == null || this._WORLD == null) {
            throw new IllegalArgumentException("Cannot measure distance to a null world");
        }
        if (other.getWorld() != this._WORLD) {
            throw new IllegalArgumentException("Cannot measure distance between " + this._WORLD.getName() + " and " + other.getWorld().getName());
        }
        double dx = this._X - other._X;
        double dy = this._Y - other._Y;
        double dz = this._Z - other._Z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public Location clone() {
        return new Location(this._WORLD, this._X, this._Y, this._Z, this._YAW, this._PITCH);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Location other)) {
            return false;
        }
        return Objects.equals(this._WORLD, other._WORLD)
                && Double.doubleToLongBits(this._X) == Double.doubleToLongBits(other._X)
                && Double.doubleToLongBits(this._Y) == Double.doubleToLongBits(other._Y)
                && Double.doubleToLongBits(this._Z) == Double.doubleToLongBits(other._Z)
                && Float.floatToIntBits(this._YAW) == Float.floatToIntBits(other._YAW)
                && Float.floatToIntBits(this._PITCH) == Float.floatToIntBits(other._PITCH);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this._WORLD, this._X, this._Y, this._Z, this._YAW, this._PITCH);
    }
}
