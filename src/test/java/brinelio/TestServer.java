package brinelio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Console;

/**
 * Test helper: the stand-in server with Brinelio in a folder, driven by console lines as a user
 * types them, with its output kept. Each start loads Brinelio's classes anew.
 */
final class TestServer {
    private final ByteArrayOutputStream _OUTPUT = new ByteArrayOutputStream();
    private final Console _CONSOLE;

    private TestServer(Path folder) throws Exception {
        this._CONSOLE = new Console(folder.toFile(), new PrintStream(this._OUTPUT, true, StandardCharsets.UTF_8));
        this._CONSOLE.Start();
        if (this._CONSOLE.GetServer().getPluginManager().getPlugin("Brinelio").isEnabled()) {
            this._waitForUpdateCheck();
        }
    }

    /**
     * The update check answers on another thread; waiting for it keeps its line out of later output.
     */
    private void _waitForUpdateCheck() throws InterruptedException {
        for (int i = 0; i < 200 && !this.Output().matches("(?s).*(Failed to check for updated version|You are running).*"); i++) {
            Thread.sleep(50);
        }
    }

    static TestServer Start(Path folder) throws Exception {
        return new TestServer(folder);
    }

    /**
     * Starts with the bundled config.yml in which each pair of texts is replaced: the first by the
     * second.
     */
    static TestServer Start(Path folder, String... replacements) throws Exception {
        String config;
        try (InputStream stream = TestServer.class.getClassLoader().getResourceAsStream("config.yml")) {
            config = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Path configFile = folder.resolve("plugins/Brinelio/config.yml");
        Files.createDirectories(configFile.getParent());
        Files.writeString(configFile, config);
        return new TestServer(folder);
    }

    /**
     * Runs the lines as the console does, a wait line running its ticks, and gives what they printed.
     */
    String Run(String... lines) {
        int start = this.Output().length();
        for (String line : lines) {
            long ticks = this._CONSOLE.Execute(line);
            for (long i = 0; i < ticks; i++) {
                this._CONSOLE.Tick();
            }
        }
        return this.Output().substring(start);
    }

    String Output() {
        return this._OUTPUT.toString(StandardCharsets.UTF_8);
    }

    Console GetConsole() {
        return this._CONSOLE;
    }

    static String Read(Path file) throws IOException {
        return Files.readString(file);
    }

    /**
     * Replaces a text in the config.yml that the server uses.
     */
    static void EditConfig(Path folder, String from, String to) throws IOException {
        Path configFile = folder.resolve("plugins/Brinelio/config.yml");
        Files.writeString(configFile, Files.readString(configFile).replace(from, to));
    }

    static int Count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
