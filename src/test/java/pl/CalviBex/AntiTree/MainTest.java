/*
 * Runs the plug-in on the stub Server and checks what it prints. start launches a local UpdateApi
 * for resource 8184, points the JVM's HTTP proxy properties at it, captures System.out and builds
 * the server in a temporary folder. stop feeds console lines, waits for delayed tasks, disables
 * the plug-in and returns the captured text. restore puts System.out back and stops the API after
 * each test.
 */
package pl.CalviBex.AntiTree;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import updatesite.UpdateApi;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private HttpServer api;
	private Server server;

	// null: nothing listens on the proxy port
	private void start(String offered) throws Exception {
		// Port 0 picks a free port, which is read back below; the pair is parsed as properties, so
		// only resource 8184 is answered with the offered version.
		api = UpdateApi.start(0, "8184=" + offered);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + api.getAddress().getPort());
		if (offered == null)
			api.stop(0);
		// Set before the server is built, since its constructor enables the plug-in at once; UTF-8
		// matches the decoding in stop, so § survives.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot());
	}

	// waits out the join tasks' five ticks
	private String stop(String... lines) throws Exception {
		for (String line : lines)
			server.run(line);
		// A no-op falls due in 5 × 50 = 250 ms on the single server thread; join tasks scheduled
		// earlier with that delay fall due sooner, so they run first.
		server.thread.schedule(() -> null, 5 * 50, TimeUnit.MILLISECONDS).get();
		server.stop();
		return out.toString("UTF-8");
	}

	@After
	public void restore() {
		System.setOut(stdout);
		api.stop(0);
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("plugins/AntiTree/config.yml");
	}

	private static void assertSaid(String printed, String receiver, String text) {
		// (?s) lets .* cross lines, while [^\n]* keeps the quoted text on the same line as
		// "receiver: "; the whole output is the failure message.
		assertTrue(printed, printed.matches("(?s).*" + receiver + ": [^\n]*" + Pattern.quote(text) + ".*"));
	}

	@Test
	public void startShowsANewerVersionAndCopiesTheConfig() throws Exception {
		start("1.2.4");
		String printed = stop();
		assertSaid(printed, "CONSOLE", "Enabled V1.2.3.");
		assertSaid(printed, "CONSOLE", "A new version (V1.2.4) is now available");
		assertTrue(Files.readAllLines(config()).contains("cannotPlaceBelow: 10"));
	}

	@Test
	public void joinTellsOnlyAPlayerWithTheUpdatePermission() throws Exception {
		start("1.2.4");
		String printed = stop("join ann antitree.update", "join bob");
		assertSaid(printed, "ann", "You can now update to V1.2.4");
		assertFalse(printed.contains("bob:"));
	}

	@Test
	public void commandWithoutArgumentsSendsTheInfo() throws Exception {
		start("1.2.3");
		assertSaid(stop("join bob", "as bob antitree"), "bob", "§7V1.2.3§7 by");
	}

	@Test
	public void reloadAppliesTheChangedConfig() throws Exception {
		start("1.2.3");
		Files.write(config(), "cannotPlaceBelow: 50\ncannotPlaceMsg: Too low\n".getBytes("UTF-8"));
		String printed = stop("antitree reload", "join bob", "place bob 0 30 0 SAPLING");
		assertSaid(printed, "CONSOLE", "Config successfully reloaded!");
		assertSaid(printed, "bob", "Too low");
	}

	@Test
	public void stopSaysGoodbye() throws Exception {
		start("1.2.3");
		assertSaid(stop(), "CONSOLE", "Peace out, yo!");
	}

	@Test
	public void sameVersionIsNoNewVersion() throws Exception {
		start("1.2.3");
		String printed = stop("join ann antitree.update");
		assertSaid(printed, "CONSOLE", "No new version avaliable");
		assertSaid(printed, "ann", "No new version avaliable");
	}

	@Test
	public void disabledUpdateCheckingKeepsTheExistingConfig() throws Exception {
		Files.createDirectories(config().getParent());
		Files.write(config(), "notifyUpdates: false\n".getBytes("UTF-8"));
		start("1.2.4");
		assertSaid(stop(), "CONSOLE", "Update checking disabled");
		assertEquals("[notifyUpdates: false]", Files.readAllLines(config()).toString());
	}

	@Test
	public void unreachableSiteFails() throws Exception {
		start(null);
		assertSaid(stop(), "CONSOLE", "Failed to check for a update on spigot.");
	}

	@Test
	public void saplingsBelowTheLimitOrNearBedrockAreCancelled() throws Exception {
		start("1.2.3");
		// From the expected output: bob's sapling at y 9 is cancelled, at 5 10 5 beside his
		// bedrock too, and at 30 10 0 it stands; cat, exempt but not op, is cancelled; dan, op and
		// exempt, is not.
		String printed = stop("join bob", "join cat antitree.exempt", "join dan op antitree.exempt", "place bob 0 9 0 SAPLING",
				"place bob 0 1 0 BEDROCK", "place bob 5 10 5 SAPLING", "place bob 30 10 0 SAPLING", "place cat 0 9 0 SAPLING",
				"place dan 1 9 0 SAPLING");
		assertSaid(printed, "bob", "Saplings cannot be placed here.");
		assertEquals("SAPLING was cancelled\nBEDROCK stood\nSAPLING was cancelled\nSAPLING stood\nSAPLING was cancelled\nSAPLING stood\n",
				printed.replaceAll("(?m)^(?!CONSOLE: [A-Z]+ [sw]).*\n|CONSOLE: ", ""));
	}

	@Test
	public void reloadByAPlayerNeedsThePermissionAndOp() throws Exception {
		start("1.2.3");
		// ann holds the permission without op and is refused; dan holds both.
		String printed = stop("join ann antitree.reload", "join dan op antitree.reload", "as ann antitree reload", "as dan antitree reload");
		assertSaid(printed, "ann", "You do not have permission to do that.");
		assertSaid(printed, "dan", "Config successfully reloaded!");
	}
}
