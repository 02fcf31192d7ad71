// Stand-in host: the server console; starts the stand-in server with Brinelio and runs input lines between ticks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Unlike a Bukkit server console, lines here also script the world and its players: join, quit,
 * hold, place, break, rightclick, click, explode, fall, pickup, money, papi, show and block, and
 * "wait N" holds back the following lines for N ticks.
 */
public final class Console {
    private static final long _TICK_NANOS = 50_000_000L;
    private final StandInServer _SERVER;
    private boolean _isStopped;

    public Console(File folder, PrintStream out) {
        this._SERVER = new StandInServer(folder, out);
    }

    /**
     * Starts the server in the folder given (the current one otherwise) and ticks it 20 times a
     * second; the lines of standard input run between ticks, and its end stops the server.
     */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        folder.mkdirs();
        Console console = new Console(folder, System.out);
        console.Start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                lines.add("stop");
            }
        }, "console reader");
        reader.setDaemon(true);
        reader.start();
        long ticksToWait = 0;
        long nextTick = System.nanoTime();
        while (!console.IsStopped()) {
            console.Tick();
            ticksToWait = Math.max(0, ticksToWait - 1);
            while (ticksToWait == 0 && !console.IsStopped() && !lines.isEmpty()) {
                ticksToWait = console.Execute(lines.poll());
            }
            nextTick += _TICK_NANOS;
            long sleepNanos = nextTick - System.nanoTime();
            if (sleepNanos > 0) {
                Thread.sleep(sleepNanos / 1_000_000L, (int) (sleepNanos % 1_000_000L));
            }
        }
        System.exit(0);
    }

    public void Start() throws Exception {
        this._SERVER.LoadPlugin();
    }

    public void Tick() {
        this._SERVER.Tick();
    }

    public boolean IsStopped() {
        return this._isStopped;
    }

    public StandInServer GetServer() {
        return this._SERVER;
    }

    /**
     * Runs one console line. A wait line runs nothing and answers the number of ticks that the
     * lines after it wait; every other line answers 0.
     */
    public long Execute(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
            case "" -> {
            }
            case "wait" -> {
                return Long.parseLong(words[1]);
            }
            case "stop" -> {
                this._SERVER.Stop();
                this._isStopped = true;
            }
            case "join" -> this._SERVER.Join(words[1]);
            case "quit" -> this._SERVER.Quit(words[1]);
            case "op" -> this._SERVER.KnownPlayer(words[1]).SetOp(true);
            case "perm" -> this._SERVER.KnownPlayer(words[1]).Grant(words[2]);
            case "gamemode" -> this._player(words[2]).SetGameMode(GameMode.valueOf(words[1].toUpperCase(Locale.ROOT)));
            case "tp" -> this._player(words[1]).Teleport(this._location(words, 2, this._player(words[1]).getWorld()));
            case "give" -> this._player(words[1]).Give(Material.valueOf(words[2].toUpperCase(Locale.ROOT)), words.length > 3 ? Integer.parseInt(words[3]) : 1);
            case "hold" -> this._player(words[1]).SetHeldSlot(Integer.parseInt(words[2]));
            case "money" -> this._money(words);
            case "place" -> this._player(words[1]).Place(this._playerBlock(words), words.length > 5 && words[5].equals("offhand") ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND);
            case "break" -> this._player(words[1]).Break(this._playerBlock(words));
            case "rightclick" -> this._player(words[1]).RightClick(this._playerBlock(words));
            case "click" -> this._player(words[1]).Click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT);
            case "explode" -> this._SERVER.Explode(this._location(words, 1, this._SERVER.getWorld("world")));
            case "fall" -> this._player(words[1]).Fall(Double.parseDouble(words[2]));
            case "pickup" -> this._player(words[1]).PickUp();
            case "papi" -> this._papi(line, words[1]);
            case "show" -> this._player(words[1]).Show();
            case "block" -> {
                Block block = this._location(words, 1, this._SERVER.getWorld("world")).getBlock();
                Location location = block.getLocation();
                this._SERVER.Print("block " + block.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + ": " + block.getType());
            }
            // Unlike a real console, a line "P: TEXT" or "P: /COMMAND" speaks or runs a command as
            // online player P; any other line is dispatched as a console command.
            default -> this._commandOrChat(line, words[0]);
            }
        } catch (RuntimeException e) {
            this._SERVER.Print("[error] " + line.trim() + ": " + e);
        }
        return 0;
    }

    /**
     * "P: /COMMAND" is a command of P, "P: TEXT" is his chat; any other line is a console command.
     */
    private void _commandOrChat(String line, String firstWord) {
        if (!firstWord.endsWith(":")) {
            this._SERVER.Dispatch(this._SERVER.getConsoleSender(), line);
            return;
        }
        StandInPlayer player = this._player(firstWord.substring(0, firstWord.length() - 1));
        String text = line.substring(line.indexOf(':') + 1).trim();
        if (text.startsWith("/")) {
            this._SERVER.Dispatch(player, text.substring(1));
        } else {
            player.Chat(text);
        }
    }

    private void _money(String[] words) {
        StandInPlayer player = this._SERVER.KnownPlayer(words[1]);
        if (words.length > 2) {
            this._SERVER.GetEconomy().SetBalance(player, Double.parseDouble(words[2]));
        }
        this._SERVER.Print("money " + player.getName() + ": " + StandInServer.Format(this._SERVER.GetEconomy().getBalance(player)));
    }

    /**
     * The text after the player's name, with the placeholders filled for him; a last line break
     * is not printed twice.
     */
    private void _papi(String line, String playerName) {
        String text = line.trim().split(" +", 3)[2];
        PlaceholderApiPlugin placeholderApi = (PlaceholderApiPlugin) this._SERVER.getPluginManager().getPlugin("PlaceholderAPI");
        String filled = placeholderApi.SetPlaceholders(this._player(playerName), text);
        this._SERVER.Print(filled.endsWith("\n") ? filled.substring(0, filled.length() - 1) : filled);
    }

    private StandInPlayer _player(String name) {
        return this._SERVER.OnlinePlayer(name);
    }

    /**
     * The block at X Y Z of "VERB P X Y Z", in the player's world.
     */
    private Block _playerBlock(String[] words) {
        return this._location(words, 2, this._player(words[1]).getWorld()).getBlock();
    }

    /**
     * X Y Z at the index, then an optional world name, else the given world.
     */
    private Location _location(String[] words, int index, World defaultWorld) {
        World world = words.length > index + 3 && this._SERVER.getWorld(words[index + 3]) != null ? this._SERVER.getWorld(words[index + 3]) : defaultWorld;
        return new Location(world, Double.parseDouble(words[index]), Double.parseDouble(words[index + 1]), Double.parseDouble(words[index + 2]));
    }
}
