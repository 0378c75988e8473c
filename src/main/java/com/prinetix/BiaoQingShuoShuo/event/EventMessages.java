package com.prinetix.BiaoQingShuoShuo.event;

import android.graphics.Typeface;

import com.prinetix.BiaoQingShuoShuo.entity.ChannelAddBean;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelComleteEntity;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.RemindEntityBean;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;

import java.util.List;

import io.rong.imlib.model.Message;

/**
 * The events passed between screens through EventBus, one class per kind. EventPoster posts
 * them; the screens receive them in their @Subscribe methods.
 */
public final class EventMessages {

    private EventMessages() {
    }

    /** A third-party account was bound: the bound list is reloaded. */
    public static class Active {
        private final boolean value;

        public Active(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /** A channel to add (type 0) or remove (type 1) in the channel editors. */
    public static class ChannelHolder {
        private final ChannelAddBean channel;

        public ChannelHolder(ChannelAddBean channel) {
            this.channel = channel;
        }

        public ChannelAddBean getChannel() {
            return channel;
        }
    }

    /** The edited channel list, with the page to show. */
    public static class ChannelListHolder {
        private final List<ChannelComleteEntity> channels;

        public ChannelListHolder(List<ChannelComleteEntity> channels) {
            this.channels = channels;
        }

        public List<ChannelComleteEntity> getChannels() {
            return channels;
        }
    }

    /** A post was forwarded. */
    public static class Checked {
        private final boolean value;

        public Checked(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /** A position and a caption, e.g. a channel tab inserted at that index. */
    public static class CodeCaption {
        private final int code;
        private final String caption;

        public CodeCaption(int code, String caption) {
            this.code = code;
            this.caption = caption;
        }

        public int getCode() {
            return code;
        }

        public String getCaption() {
            return caption;
        }
    }

    /** A post's hot flag was set: the flag and the post id. */
    public static class CodeLabel {
        private final int code;
        private final String label;

        public CodeLabel(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }

    /** A command code with its argument text, e.g. the DIY editor's tool settings. */
    public static class CodeMessage {
        private final int code;
        private final String text;

        public CodeMessage(int code, String text) {
            this.code = code;
            this.text = text;
        }

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }

    /** A position and a text, e.g. a channel tab appended. */
    public static class CodeText {
        private final int code;
        private final String text;

        public CodeText(int code, String text) {
            this.code = code;
            this.text = text;
        }

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }

    /** A number: the channel tab removed. */
    public static class Count {
        private final int count;

        public Count(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /** The number of saved drafts. */
    public static class CountHolder {
        private final int count;

        public CountHolder(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /** A count sent on publishing. */
    public static class CountValue {
        private final int count;

        public CountValue(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * A post to publish: its text, image paths and whether it was made in the editor, with the
     * draft it came from if any. Also kept as JSON to save a draft when publishing fails.
     */
    public static class Draft {
        private String title;
        private List<String> tags;
        private boolean enabled;
        private DraftEntity draft;

        public Draft(String title, List<String> tags, boolean enabled) {
            this.title = title;
            this.tags = tags;
            this.enabled = enabled;
        }

        public Draft(String title, List<String> tags, DraftEntity draft) {
            this.title = title;
            this.tags = tags;
            this.draft = draft;
            this.enabled = draft != null && draft.getisLayer();
        }

        public String getTitle() {
            return title;
        }

        public List<String> getTags() {
            return tags;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public DraftEntity getDraft() {
            return draft;
        }

        public void setDraft(DraftEntity draft) {
            this.draft = draft;
        }
    }

    /** Logged in (true) or out (false). */
    public static class Enabled {
        private final boolean value;

        public Enabled(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /** A user was followed (true) or unfollowed (false), with the tag of the screen that did it. */
    public static class HintToggle {
        private final String label;
        private final boolean enabled;
        private final String hint;

        public HintToggle(String label, boolean enabled, String hint) {
            this.label = label;
            this.enabled = enabled;
            this.hint = hint;
        }

        /** The user id. */
        public String getLabel() {
            return label;
        }

        public String getUserId() {
            return label;
        }

        /** Followed. */
        public boolean getEnabled() {
            return enabled;
        }

        public boolean getIsFollow() {
            return enabled;
        }

        /** The sender's tag, or null. */
        public String getHint() {
            return hint;
        }
    }

    /** An image to show large: its URL and size in pixels. */
    public static class IndexedText {
        private final String text;
        private final int width;
        private final int height;

        public IndexedText(String text, int width, int height) {
            this.text = text;
            this.width = width;
            this.height = height;
        }

        public String getText() {
            return text;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** A command index, e.g. of the DIY editor's panels. */
    public static class IndexHolder {
        private final int index;

        public IndexHolder(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** Two positions: a channel dragged from first to second. */
    public static class IntPair {
        private final int first;
        private final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public int getFirst() {
            return first;
        }

        public int getSecond() {
            return second;
        }
    }

    /** A list of names: the channels now chosen. */
    public static class ItemList {
        private final List<String> items;

        public ItemList(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }
    }

    /** The materials of a category chosen for the DIY editor. */
    public static class MaterialSelection {
        private final List<MaterialListEntity.RecordsBean> materials;
        private final MaterialCategoryListEntity.RecordsBean category;

        public MaterialSelection(List<MaterialListEntity.RecordsBean> materials, MaterialCategoryListEntity.RecordsBean category) {
            this.materials = materials;
            this.category = category;
        }

        public List<MaterialListEntity.RecordsBean> getMaterials() {
            return materials;
        }

        public MaterialCategoryListEntity.RecordsBean getCategory() {
            return category;
        }
    }

    /** A chat message received, with the count the chat SDK gives; index -101 means none unread. */
    public static class MessageIndex {
        private final Message message;
        private final int index;

        public MessageIndex(Message message, int index) {
            this.message = message;
            this.index = index;
        }

        public Message getMessage() {
            return message;
        }

        public int getIndex() {
            return index;
        }
    }

    /** A name: an image path picked for publishing. */
    public static class NameHolder {
        private final String name;

        public NameHolder(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** An album (picture) liked (true) or unliked (false). */
    public static class NamedFlag {
        private final String name;
        private final boolean enabled;

        public NamedFlag(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        /** The album id. */
        public String getName() {
            return name;
        }

        public String getAlbumId() {
            return name;
        }

        /** Liked. */
        public boolean getEnabled() {
            return enabled;
        }

        public boolean getIsLiked() {
            return enabled;
        }
    }

    /** A comment added (true) or deleted (false) on the post of that id. */
    public static class NamedVisibility {
        private final String name;
        private final boolean enabled;

        public NamedVisibility(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        /** The post id. */
        public String getName() {
            return name;
        }

        public String getUid() {
            return name;
        }

        /** Added. */
        public boolean getEnabled() {
            return enabled;
        }

        public boolean isAdded() {
            return enabled;
        }
    }

    /** A flag with a text: false with a post id when that post was deleted. */
    public static class OptionalText {
        private final boolean enabled;
        private final String text;

        public OptionalText(boolean enabled, String text) {
            this.enabled = enabled;
            this.text = text;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public String getText() {
            return text;
        }
    }

    /** A picture picked in one comment picker: the picker's tag, image, id and post id. */
    public static class QuadText {
        private final String first;
        private final String second;
        private final String third;
        private final String fourth;

        public QuadText(String first, String second, String third, String fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public String getThird() {
            return third;
        }

        public String getFourth() {
            return fourth;
        }
    }

    /** The comment pickers drop their selection. */
    public static class Ready {
        private final boolean value;

        public Ready(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /** The unread counts. */
    public static class RemindHolder {
        private final RemindEntityBean reminder;

        public RemindHolder(RemindEntityBean reminder) {
            this.reminder = reminder;
        }

        public RemindEntityBean getReminder() {
            return reminder;
        }
    }

    /** The login expired: state is reset. */
    public static class Reset {
    }

    /** Selection mode on (true), or back to the sorted list (false). */
    public static class Selected {
        private final boolean value;

        public Selected(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /**
     * Data changed and should be reloaded (enabled), or the login is gone (false); optionally
     * with the sender's tag, an item position and whether that item was chosen.
     */
    public static class SelectionState {
        private final boolean enabled;
        private final String text;
        private final int index;
        private final boolean selected;

        public SelectionState(boolean enabled, String text, int index, boolean selected) {
            this.enabled = enabled;
            this.text = text;
            this.index = index;
            this.selected = selected;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public String getText() {
            return text;
        }

        public int getIndex() {
            return index;
        }

        public boolean getSelected() {
            return selected;
        }
    }

    /** A text style chosen for a text sticker. */
    public static class StyleHolder {
        private final TextStyleEntity style;

        public StyleHolder(TextStyleEntity style) {
            this.style = style;
        }

        public TextStyleEntity getStyle() {
            return style;
        }
    }

    /** A text: the @names picked for a forward. */
    public static class TextHolder {
        private final String text;

        public TextHolder(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /** A post (title) liked or unliked (enabled), with the tag of the screen that did it. */
    public static class TitleToggle {
        private final String title;
        private final boolean enabled;
        private final String subtitle;

        public TitleToggle(String title, boolean enabled, String subtitle) {
            this.title = title;
            this.enabled = enabled;
            this.subtitle = subtitle;
        }

        /** The post id. */
        public String getTitle() {
            return title;
        }

        /** Liked. */
        public boolean getEnabled() {
            return enabled;
        }

        /** The sender's tag. */
        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return subtitle;
        }
    }

    /** A finger lifted from a comment picture: its large view closes. */
    public static class Toggle {
        private final boolean value;

        public Toggle(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /** A typeface chosen for a text sticker. */
    public static class TypefaceHolder {
        private final Typeface typeface;

        public TypefaceHolder(Typeface typeface) {
            this.typeface = typeface;
        }

        public Typeface getTypeface() {
            return typeface;
        }
    }

    /** A comment picture was deselected. */
    public static class Visibility {
        private final boolean value;

        public Visibility(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /** Works were deleted on the "my works" screen. */
    public static class WorksChanged {
        private final boolean value;

        public WorksChanged(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }
}
