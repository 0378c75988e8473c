// Stand-in for the RongCloud IM SDK's message model (io.rong.imlib). No IM server is reachable here,
// so no message ever arrives; the type is what the app's listeners and events carry.
package io.rong.imlib.model;

/**
 * Stand-in for one IM message. The app reads none of its members.
 */
public class Message {
}
