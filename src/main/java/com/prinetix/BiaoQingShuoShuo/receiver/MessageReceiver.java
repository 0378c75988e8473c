/*
 * Hands each message the chat client delivers, with its left count, to EventPoster, and always
 * returns false.
 */
package com.prinetix.BiaoQingShuoShuo.receiver;

import com.prinetix.BiaoQingShuoShuo.event.EventPoster;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MessageReceiver implements RongIMClient.OnReceiveMessageListener {


    @Override
    public boolean onReceived(Message message, int left) {
        EventPoster.postMessageIndex(message, left);
        return false;
    }
}
