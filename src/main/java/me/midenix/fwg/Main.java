/*
 * Runs a chat race: an operator or a player with fwg.use starts a round with a word, a time limit
 * in seconds and a money prize, and the first player to type exactly that word is paid through the
 * Vault economy. The command handler and the chat listener share the word, prize, started flag and
 * timeout task id. A round ends by a win, by /stopfwg or by the scheduled timeout, and each of
 * these clears the word.
 */
package me.midenix.fwg;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main
  extends JavaPlugin
  implements Listener
{
  /**
   * Set by setupEconomy during onEnable and used to pay the winner; stays null when no provider is
   * registered.
   */
  public static Economy economy = null;
  int gameTime;
  int prizeMoney;
  /**
   * Kept so that a win or /stopfwg can cancel the pending timeout before it announces the end of a
   * round that is already over.
   */
  int timeoutTaskId;
  String winner;
  String word;
  
  private boolean setupEconomy()
  {
    // A missing registration and a null provider both lead to false.
    RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
    if (economyProvider != null) {
      economy = economyProvider.getProvider();
    }
    if (economy == null) {
      return false;
    }
    return true;
  }
  
  boolean gameStarted = false;
  String prefix = ChatColor.GOLD + "[" + ChatColor.GRAY + "FirstWriteGame" + ChatColor.GOLD + "] ";
  
  public void onEnable()
  {
    // Without an economy the plugin disables itself and returns before it registers the chat
    // listener.
    if (!setupEconomy())
    {
      getLogger().severe("PLUGIN REQUIERS VAULT, ERROR SETTING UP ECONOMY!");
      Bukkit.getPluginManager().disablePlugin(this);
      return;
    }
    Logger.getLogger("Minecraft").info("FirstWriteGame loaded.");
    getServer().getPluginManager().registerEvents(this, this);
  }
  
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    if (!(sender instanceof Player))
    {
      sender.sendMessage("Only players allowed to do this command.");
      return true;
    }
    Player player = (Player)sender;
    if (label.equalsIgnoreCase("startfwg"))
    {
      // Senders without op or fwg.use get no reply.
      if ((!player.isOp()) && (!player.hasPermission("fwg.use"))) {
        return true;
      }
      if (this.gameStarted)
      {
        player.sendMessage(String.valueOf(this.prefix) + ChatColor.RED + "The game is already active!");
        return true;
      }
      if (args.length != 3)
      {
        player.sendMessage(String.valueOf(this.prefix) + ChatColor.YELLOW + "USAGE: /startfwg [word] [time(s)] [money]");
        return true;
      }
      try
      {
        // For example, /startfwg apple 30 100 gives a 30-second round (600 ticks) with a prize of
        // 100. If parsing fails, gameStarted stays false.
        this.gameTime = Integer.parseInt(args[1]);
        this.prizeMoney = Integer.parseInt(args[2]);
      }
      catch (NumberFormatException e)
      {
        player.sendMessage(String.valueOf(this.prefix) + ChatColor.RED + "The time and the money must to be an integer!");
        return true;
      }
      if (this.prizeMoney < 0)
      {
        player.sendMessage(String.valueOf(this.prefix) + ChatColor.RED + "The prize cant be lower than 0!");
        return true;
      }
      this.word = args[0];
      // The flag is set before scheduling, so a second /startfwg is refused while this round runs.
      this.gameStarted = true;
      getServer().broadcastMessage(String.valueOf(this.prefix) + ChatColor.GREEN + "The game has been started!");
      getServer().broadcastMessage(String.valueOf(this.prefix) + ChatColor.GREEN + "The word: " + ChatColor.WHITE + this.word);
      getServer().broadcastMessage(String.valueOf(this.prefix) + ChatColor.GREEN + "Prize: " + ChatColor.GOLD + this.prizeMoney + "$" + ChatColor.GREEN + "!");
      // Delay is given in seconds; the scheduler counts ticks (20 per second)
      this.timeoutTaskId = getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
      {
        // Runs on the main thread once the delay has passed, unless a win or /stopfwg cancels it
        // first.
        public void run()
        {
          Main.this.getServer().broadcastMessage(String.valueOf(Main.this.prefix) + ChatColor.RED + "The game is over (ran out of time)...");
          Main.this.getServer().broadcastMessage(String.valueOf(Main.this.prefix) + ChatColor.RED + "The game prize was " + ChatColor.GRAY + Main.this.prizeMoney + "$" + ChatColor.RED + "!");
          Main.this.gameStarted = false;
          Main.this.word = null;
        }
      }, 20L * this.gameTime);
    }
    if (label.equalsIgnoreCase("stopfwg"))
    {
      if ((!player.isOp()) && (!player.hasPermission("fwg.use"))) {
        return true;
      }
      if (!this.gameStarted)
      {
        player.sendMessage(String.valueOf(this.prefix) + ChatColor.RED + "The game is not active!");
        return true;
      }
      this.gameStarted = false;
      this.word = null;
      getServer().broadcastMessage(String.valueOf(this.prefix) + ChatColor.GRAY + "The game was over by " + ChatColor.RED + player.getName() + ChatColor.GRAY + "!");
      // Cancelling here stops the timeout from broadcasting a second game-over message later.
      getServer().getScheduler().cancelTask(this.timeoutTaskId);
    }
    return true;
  }
  
  @EventHandler
  public synchronized void onPlayerChat(AsyncPlayerChatEvent event)
  {
    Player player = event.getPlayer();
    // The match is exact and case-sensitive. With no round running, word is null and equals
    // returns false.
    if (event.getMessage().equals(this.word))
    {
      // Cancelling the event keeps the winning word out of public chat.
      event.setCancelled(true);
      getServer().broadcastMessage(String.valueOf(this.prefix) + ChatColor.GREEN + "We got a winner!!!");
      getServer().broadcastMessage(String.valueOf(this.prefix) + ChatColor.GRAY + player.getName() + ChatColor.GREEN + " " + "Won the game and got " + ChatColor.GOLD + this.prizeMoney + "$" + ChatColor.GREEN + "!");
      
      player.sendMessage(String.valueOf(this.prefix) + ChatColor.GREEN + "You won the game, your prize is: " + ChatColor.GOLD + this.prizeMoney + "$" + ChatColor.GREEN + "!");
      // Pays by player name, using the prize that was fixed when the round started.
      economy.depositPlayer(player.getName(), this.prizeMoney);
      getServer().getScheduler().cancelTask(this.timeoutTaskId);
      this.winner = player.getName();
      this.gameStarted = false;
      this.word = null;
    }
  }
}
