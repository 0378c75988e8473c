// Stand-in for the RongCloud IM SDK's message content (io.rong.imlib). The app reads the words of
// a conversation's latest message through getSearchableWord().
package io.rong.imlib.model;

import java.util.List;

/**
 * Stand-in for the content of an IM message.
 */
public abstract class MessageContent {
    /**
     * The words of this content that a search (and the conversation list) shows.
     */
    public abstract List<String> getSearchableWord();
}
