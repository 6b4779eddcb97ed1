/*
 * Has no format, recipients or async flag, unlike Bukkit's chat event.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in for Bukkit's chat event.
public class AsyncPlayerChatEvent
{
  private final Player player;
  private final String message;
  private boolean cancelled;

  public AsyncPlayerChatEvent(Player player, String message)
  {
    this.player = player;
    this.message = message;
  }

  public Player getPlayer() { return this.player; }

  public String getMessage() { return this.message; }

  public boolean isCancelled() { return this.cancelled; }

  public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
