/*
 * Each public method wraps its arguments in one EventMessages holder and hands it to send, which
 * posts it on the process-wide default EventBus. Any object registered with a @Subscribe method
 * for that holder type receives it, on the thread its threadMode asks for. The class keeps no
 * state, so calls may come from any thread and in any order. The holder type is what subscribers
 * match on, so two methods that build the same holder cannot be told apart by a receiver.
 */
package com.prinetix.BiaoQingShuoShuo.event;

import android.graphics.Typeface;

import com.prinetix.BiaoQingShuoShuo.entity.ChannelAddBean;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelComleteEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.RemindEntityBean;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.rong.imlib.model.Message;

/**
 * Posts the EventMessages events on the default EventBus.
 */
public final class EventPoster {

    /**
     * Only the static methods are used, so no instance is ever made.
     */
    private EventPoster() {
    }

    private static void send(Object event) {
        // getDefault returns the one shared bus, so every post here reaches the same set of
        // registered subscribers, such as ContactActivity, which registers in initData and
        // unregisters in onDestroy.
        EventBus.getDefault().post(event);
    }

    /** A channel to add or remove, as ChannelHolder. */
    public static void post(ChannelAddBean channel) {
        // Builds the same ChannelHolder as postChannel, so a subscriber gets identical events from
        // either method.
        send(new EventMessages.ChannelHolder(channel));
    }

    public static void postActive(boolean value) {
        send(new EventMessages.Active(value));
    }

    public static void postChannel(ChannelAddBean channel) {
        send(new EventMessages.ChannelHolder(channel));
    }

    public static void postChannelList(List<ChannelComleteEntity> channels) {
        send(new EventMessages.ChannelListHolder(channels));
    }

    public static void postChecked(boolean value) {
        send(new EventMessages.Checked(value));
    }

    public static void postCodeCaption(int code, String caption) {
        send(new EventMessages.CodeCaption(code, caption));
    }

    /**
     * The int comes first here, then the id.
     */
    public static void postCodeLabel(int isHot, String id) {
        send(new EventMessages.CodeLabel(isHot, id));
    }

    public static void postCodeMessage(int code, String text) {
        send(new EventMessages.CodeMessage(code, text));
    }

    public static void postCodeText(int code, String text) {
        send(new EventMessages.CodeText(code, text));
    }

    /**
     * Count, CountHolder and CountValue are three distinct types, so a subscriber of one never
     * receives the other two, even for the same number.
     */
    public static void postCount(int count) {
        send(new EventMessages.Count(count));
    }

    public static void postCountHolder(int count) {
        send(new EventMessages.CountHolder(count));
    }

    public static void postCountValue(int count) {
        send(new EventMessages.CountValue(count));
    }

    public static void postDraft(EventMessages.Draft draft) {
        // The caller's own Draft object is posted unwrapped, so subscribers register for
        // EventMessages.Draft and all receive that same instance.
        send(draft);
    }

    public static void postEnabled(boolean value) {
        send(new EventMessages.Enabled(value));
    }

    public static void postHintToggle(String uid, boolean followed) {
        // The label is null here, so a subscriber that reads it must handle null; ContactActivity
        // matches these events only on the user id.
        send(new EventMessages.HintToggle(uid, followed, null));
    }

    public static void postHintToggleWithLabel(String uid, boolean followed, String tag) {
        send(new EventMessages.HintToggle(uid, followed, tag));
    }

    public static void postIndexHolder(int index) {
        send(new EventMessages.IndexHolder(index));
    }

    public static void postIndexedText(String url, int width, int height) {
        // The url, width and height are passed through in that order.
        send(new EventMessages.IndexedText(url, width, height));
    }

    public static void postIntPair(int first, int second) {
        send(new EventMessages.IntPair(first, second));
    }

    public static void postItemList(List<String> items) {
        send(new EventMessages.ItemList(items));
    }

    public static void postMaterialSelection(List<MaterialListEntity.RecordsBean> materials, MaterialCategoryListEntity.RecordsBean category) {
        send(new EventMessages.MaterialSelection(materials, category));
    }

    public static void postMessageIndex(Message message, int index) {
        send(new EventMessages.MessageIndex(message, index));
    }

    public static void postOptionalText(boolean enabled, String text) {
        send(new EventMessages.OptionalText(enabled, text));
    }

    public static void postQuadText(String tag, String image, String uid, String subjectId) {
        send(new EventMessages.QuadText(tag, image, uid, subjectId));
    }

    public static void postRemind(RemindEntityBean reminder) {
        send(new EventMessages.RemindHolder(reminder));
    }

    public static void postReset() {
        send(new EventMessages.Reset());
    }

    public static void postSelectionState(boolean enabled) {
        // Fills in a null tag, position -1 and selected false. ContactActivity calls this after a
        // follow-all succeeds.
        send(new EventMessages.SelectionState(enabled, null, -1, false));
    }

    public static void postSelectionStateFull(boolean enabled, String tag, int position, boolean selected) {
        send(new EventMessages.SelectionState(enabled, tag, position, selected));
    }

    public static void postStyle(TextStyleEntity style) {
        send(new EventMessages.StyleHolder(style));
    }

    public static void postTextHolder(String text) {
        send(new EventMessages.TextHolder(text));
    }

    public static void postTitleToggle(String id, boolean liked, String tag) {
        send(new EventMessages.TitleToggle(id, liked, tag));
    }

    public static void postToggle(boolean value) {
        send(new EventMessages.Toggle(value));
    }

    public static void postTypeface(Typeface typeface) {
        send(new EventMessages.TypefaceHolder(typeface));
    }

    public static void postVisibility(boolean value) {
        send(new EventMessages.Visibility(value));
    }

    public static void postWorksChanged(boolean value) {
        send(new EventMessages.WorksChanged(value));
    }
}
