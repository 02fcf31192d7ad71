// Stand-in of the Bukkit API's ConversationPrefix interface: the text put before each prompt.
package org.bukkit.conversations;

public interface ConversationPrefix {
    String getPrefix(ConversationContext context);
}
