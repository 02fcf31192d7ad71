/*
 * Plain mutable holder of a brinelio's block, owner, users, remaining duration, level, range and
 * infinite flag.
 */
package brinelio.data.dtos;

import org.bukkit.block.Block;

public class BrinelioMetaDataDto {
    public Block Block;
    public String OwnerName;
    public String OwnerUUID;
    public int DurationLeft;
    public int Level;
    public int Range;
    public String[] Users;
    public boolean IsInfinite;
}
