package org.bukkit.event;

import java.lang.annotation.*;

// Stand-in for Bukkit's EventHandler, kept at run time for the server.
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler
{
}
