/*
 * Drives the plugin through the stub server, typing lines as the console or a player and checking
 * what was told back. A player's messages pile up across calls, so checks mostly use endsWith.
 * Timed tests sleep on the real clock while delayed tasks fire on the server's timer thread.
 */
package me.midenix.fwg;

import static org.junit.Assert.*;

import org.bukkit.Server;
import org.junit.*;

public class MainTest
{
  Server server;

  @Before
  public void load() throws Exception
  {
    this.server = new Server(true);
    // Op lets Steve run the commands without fwg.use.
    this.server.handle("op Steve");
  }

  /** Types the lines and returns all that the player was told, without colours and prefix. */
  String run(String player, String... lines) throws Exception
  {
    for (String line : lines) {
      this.server.handle(line);
    }
    // Drops each section sign with the code after it, so colours vanish from the log.
    return String.join("\n", this.server.player(player).received).replaceAll("\u00a7.", "").replace("[FirstWriteGame] ", "");
  }

  @Test
  public void startAndWin() throws Exception
  {
    assertTrue(run("Steve", "Steve: /startfwg apple 1 50", "Alex: banana", "Alex: Apple", "Alex: apple")
        .endsWith("apple\nPrize: 50$!\n<Alex> banana\n<Alex> Apple\nWe got a winner!!!\nAlex Won the game and got 50$!"));
    // Waits past the 1 s limit given at start before Alex answers again.
    Thread.sleep(1500);
    assertTrue(run("Alex", "Alex: apple").endsWith("got 50$!\nYou won the game, your prize is: 50$!\n<Alex> apple"));
    // Exactly 50 shows the later apple paid nothing more.
    assertEquals(50, Main.economy.balances.get("Alex"), 0);
  }

  @Test
  public void timeout() throws Exception
  {
    run("Steve", "Steve: /startfwg apple 1 5");
    Thread.sleep(500);
    assertTrue(run("Steve").endsWith("Prize: 5$!"));
    Thread.sleep(1000);
    assertTrue(run("Steve", "Steve: /stopfwg").endsWith("(ran out of time)...\nThe game prize was 5$!\nThe game is not active!"));
  }

  @Test
  public void stop() throws Exception
  {
    run("Steve", "Steve: /startfwg apple 1 5", "Steve: /stopfwg");
    Thread.sleep(1500);
    assertTrue(run("Steve").endsWith("Prize: 5$!\nThe game was over by Steve!"));
  }

  @Test
  public void refusals() throws Exception
  {
    this.server.handle("startfwg pear 1 1");
    assertEquals("[Only players allowed to do this command.]", this.server.console.received.toString());
    // Bob, with neither op nor fwg.use, is told nothing.
    assertEquals("", run("Bob", "Bob: /startfwg pear 1 1"));
    this.server.player("Bob").permissions.add("fwg.use");
    assertEquals("USAGE: /startfwg [word] [time(s)] [money]\nThe time and the money must to be an integer!\n"
        + "The prize cant be lower than 0!\nThe game has been started!\nThe word: pear\nPrize: 0$!\nThe game is already active!",
        run("Bob", "Bob: /startfwg pear", "Bob: /startfwg pear x 1", "Bob: /startfwg pear 1 -1", "Bob: /startfwg pear 1 0",
        "Bob: /startfwg pear 1 0"));
  }

  @Test
  public void noEconomy() throws Exception
  {
    // Main.economy is static and may hold an earlier test's economy, so it is cleared first.
    Main.economy = null;
    this.server = new Server(false);
    // Unknown command means the stub's disablePlugin emptied the command list.
    assertEquals("Unknown command.", run("Steve", "op Steve", "Steve: /startfwg apple 1 5"));
    assertNull(Main.economy);
  }
}
