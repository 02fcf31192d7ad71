// Stand-in host: a player of the stand-in server, with his permissions, flight, inventory, open view and conversation.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.conversations.Conversation;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.profile.PlayerProfile;

public final class StandInPlayer implements Player {
    private final StandInServer _SERVER;
    private final String _NAME;
    private final UUID _UUID;
    private final List<String> _GRANTED = new ArrayList<>();
    private final StandInPlayerInventory _INVENTORY = new StandInPlayerInventory();
    private final StandInInventory _CRAFTING = new StandInInventory(5, "Crafting");
    private boolean _isOnline;
    private boolean _isOp;
    private GameMode _gameMode = GameMode.SURVIVAL;
    private Location _location;
    private boolean _allowFlight;
    private boolean _isFlying;
    private StandInInventory _openInventory;
    private Conversation _conversation;

    /**
     * As on a server in offline mode, the UUID comes from the name; a new player stands at the
     * spawn of "world".
     */
    StandInPlayer(StandInServer server, String name) {
        this._SERVER = server;
        this._NAME = name;
        this._UUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this._location = new Location(server.getWorld("world"), 0.5, 64, 0.5);
    }

    //region Host actions
    boolean IsOnline() {
        return this._isOnline;
    }

    void SetOnline(boolean online) {
        this._isOnline = online;
        if (!online) {
            this._openInventory = null;
            if (this._conversation != null) {
                this._conversation.abandon();
            }
        }
    }

    public void SetOp(boolean op) {
        this._isOp = op;
    }

    public void Grant(String permission) {
        this._GRANTED.add(permission);
    }

    /**
     * Creative and spectator players may fly; survival and adventure players may not.
     */
    public void SetGameMode(GameMode gameMode) {
        this._gameMode = gameMode;
        this.setAllowFlight(gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR);
    }

    public void Teleport(Location location) {
        // The location is set directly; no PlayerTeleportEvent fires, unlike Bukkit's teleport.
        this._location = location.clone();
    }

    public void SetHeldSlot(int slot) {
        this._INVENTORY.SetHeldSlot(slot);
    }

    /**
     * Vanilla give: what does not fit in the inventory drops at the player's feet.
     */
    public void Give(Material material, int amount) {
        this._INVENTORY.addItem(new ItemStack(material, amount)).values()
                .forEach(item -> this.getWorld().dropItemNaturally(this.getLocation(), item));
    }

    /**
     * The held item's block is set, then BlockPlaceEvent fires: a cancel undoes the block, else one
     * item is used (none in creative).
     */
    public void Place(Block block, EquipmentSlot hand) {
        ItemStack item = this._INVENTORY.getItem(hand);
        if (item.getType() == Material.AIR || !item.getType().isBlock()) {
            throw new IllegalArgumentException(this._NAME + " holds no block in " + hand);
        }
        Material replaced = block.getType();
        block.setType(item.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, this, hand);
        this._SERVER.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            block.setType(replaced);
            return;
        }
        if (this._gameMode != GameMode.CREATIVE) {
            item.setAmount(item.getAmount() - 1);
            this._INVENTORY.setItem(hand, item.getAmount() > 0 ? item : null);
        }
    }

    /**
     * BlockBreakEvent fires; unless it is cancelled the block becomes air and drops what it drops,
     * when the event lets it.
     */
    public void Break(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        this._SERVER.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        List<ItemStack> drops = new ArrayList<>(block.getDrops(this._INVENTORY.getItem(EquipmentSlot.HAND), this));
        block.setType(Material.AIR);
        if (event.isDropItems()) {
            drops.forEach(drop -> block.getWorld().dropItemNaturally(block.getLocation(), drop));
        }
    }

    public void RightClick(Block block) {
        this._SERVER.getPluginManager().callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.HAND));
    }

    public void Click(int rawSlot, ClickType click) {
        this._SERVER.getPluginManager().callEvent(new InventoryClickEvent(this.getOpenInventory(), rawSlot, click));
    }

    public void Fall(double damage) {
        EntityDamageEvent event = new EntityDamageEvent(this, EntityDamageEvent.DamageCause.FALL, damage);
        this._SERVER.getPluginManager().callEvent(event);
        this._SERVER.Print("fall " + this._NAME + ": " + (event.isCancelled() ? "cancelled" : StandInServer.Format(event.getDamage())));
    }

    public void PickUp() {
        ((StandInWorld) this.getWorld()).PickUp(this);
    }

    /**
     * A conversation in progress takes the text; otherwise every online player reads it.
     */
    public void Chat(String text) {
        if (this.isConversing()) {
            this.acceptConversationInput(text);
            return;
        }
        // No chat event fires, so listeners can neither see nor cancel the text, unlike chat on a
        // Bukkit server.
        for (Player player : this._SERVER.getOnlinePlayers()) {
            player.sendMessage("<" + this._NAME + "> " + text);
        }
    }

    public void Show() {
        this._SERVER.Print(this._NAME + ": " + this.getWorld().getName() + " " + StandInServer.Format(this._location.getX()) + " "
                + StandInServer.Format(this._location.getY()) + " " + StandInServer.Format(this._location.getZ()) + " " + this._gameMode
                + " allowFlight=" + this._allowFlight + " flying=" + this._isFlying + " onGround=" + this.isOnGround()
                + " balance=" + StandInServer.Format(this._SERVER.GetEconomy().getBalance(this)));
        this._printSlots("  slot ", this._INVENTORY);
        if (this._openInventory != null) {
            this._printSlots("  open \"" + this._openInventory.GetTitle() + "\" slot ", this._openInventory);
        }
    }

    private void _printSlots(String prefix, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                this._SERVER.Print(prefix + slot + ": " + StandInServer.Describe(inventory.getItem(slot)));
            }
        }
    }
    //endregion

    @Override
    public String getName() {
        return this._NAME;
    }

    @Override
    public UUID getUniqueId() {
        return this._UUID;
    }

    @Override
    public PlayerProfile getPlayerProfile() {
        return new StandInProfile(this._NAME, this._UUID);
    }

    @Override
    public String getPlayerListName() {
        return this._NAME;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public Location getLocation() {
        return this._location.clone();
    }

    @Override
    public World getWorld() {
        return this._location.getWorld();
    }

    /**
     * On the ground when not flying and the block under the feet is solid.
     */
    @Override
    public boolean isOnGround() {
        // Bukkit takes this flag from what the client reports; here it is worked out from flight
        // and the block below the feet.
        Block below = this.getWorld().getBlockAt(this._location.getBlockX(), (int) Math.ceil(this._location.getY()) - 1, this._location.getBlockZ());
        return !this._isFlying && below.getType() != Material.AIR && below.getType().isBlock();
    }

    @Override
    public GameMode getGameMode() {
        return this._gameMode;
    }

    @Override
    public boolean getAllowFlight() {
        return this._allowFlight;
    }

    /**
     * Taking flight away also ends a flight in progress.
     */
    @Override
    public void setAllowFlight(boolean flight) {
        this._allowFlight = flight;
        if (!flight) {
            this._isFlying = false;
        }
    }

    @Override
    public boolean isFlying() {
        return this._isFlying;
    }

    @Override
    public void setFlying(boolean value) {
        if (value && !this._allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        this._isFlying = value;
    }

    @Override
    public PlayerInventory getInventory() {
        return this._INVENTORY;
    }

    /**
     * With nothing open, the player sees his own crafting view.
     */
    @Override
    public InventoryView getOpenInventory() {
        return new StandInView(this, this._openInventory != null ? this._openInventory : this._CRAFTING, this._INVENTORY);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent or InventoryCloseEvent fires, unlike Bukkit, and an inventory not
        // made by this host fails the cast.
        this._openInventory = (StandInInventory) inventory;
        this._SERVER.Print("[" + this._NAME + " opens \"" + this._openInventory.GetTitle() + "\"]");
        return this.getOpenInventory();
    }

    @Override
    public void closeInventory() {
        // Bukkit fires InventoryCloseEvent here; this stub only forgets the open inventory.
        this._openInventory = null;
    }

    @Override
    public boolean isOp() {
        return this._isOp;
    }

    @Override
    public boolean hasPermission(String name) {
        return PermissionCalculator.HasPermission(this._SERVER.getPluginManager(), this._isOp, this._GRANTED, name);
    }

    @Override
    public boolean hasPermission(Permission perm) {
        return PermissionCalculator.HasPermission(this._SERVER.getPluginManager(), this._isOp, this._GRANTED, perm.getName(), perm.getDefault());
    }

    /**
     * A modal conversation keeps other messages from the player.
     */
    @Override
    public void sendMessage(String message) {
        if (this._conversation == null || !this._conversation.isModal()) {
            this.sendRawMessage(message);
        }
    }

    @Override
    public void sendRawMessage(String message) {
        // The text is printed even for an offline player, where Bukkit drops it when the player
        // has no connection.
        this._SERVER.Print("[to " + this._NAME + "] " + message);
    }

    @Override
    public boolean isConversing() {
        return this._conversation != null;
    }

    @Override
    public void acceptConversationInput(String input) {
        // With no conversation in progress this throws NullPointerException; Bukkit ignores the
        // input.
        this._conversation.acceptInput(input);
    }

    @Override
    public boolean beginConversation(Conversation conversation) {
        // A second conversation is refused with false; Bukkit queues it and starts it when the
        // first one ends.
        if (this._conversation != null) {
            return false;
        }
        this._conversation = conversation;
        conversation.outputNextPrompt();
        return true;
    }

    @Override
    public void abandonConversation(Conversation conversation) {
        if (this._conversation == conversation) {
            this._conversation = null;
        }
    }
}
