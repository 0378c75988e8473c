/*
 * Text-entry panel made of an emoji-capable edit field, an emoji panel hosted in a fragment
 * container, and four tabbed pages of quick-input items. Construction inflates the layout, binds
 * the views, registers with EventBus and builds four TextChildPresenter pages. Switching tab or
 * page records selectedTab and loads that page's items from getData. Clicks on the four bound ids
 * hide or toggle the keyboard, show or hide the emoji panel, or submit the text as code 5. A
 * code-4 message handled on the main thread fills the edit field.
 */
package com.prinetix.BiaoQingShuoShuo.presenter.makeface;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseView;
import com.prinetix.BiaoQingShuoShuo.base.ViewPagerAdapter;
import com.prinetix.BiaoQingShuoShuo.entity.TabEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.InputMethodUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.TextModeUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextPresenter extends BaseView {


    @Bind(R.id.tabs)
    CommonTabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.et_input)
    EmojiconEditText mEtInput;
    @Bind(R.id.framelayout_emoji)
    FrameLayout flEmoji;

    @Bind(R.id.quick_input_layout)
    FrameLayout quick_input_layout;
    /**
     * The index of each page equals its tab position, since page i is built with i.
     */
    ArrayList<View> childPages = new ArrayList<>();
    FragmentActivity activity;
    /**
     * Set only by setText and returned by getText. Typing in mEtInput does not update it.
     */
    private String inputText;
    /**
     * getData reads this value, so both listeners set it before they call setItems.
     */
    private int selectedTab = 0;
    private String[] tabTitles = new String[]{"日期", "时间", "用户名", "位置"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public TextPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // activity is set only when the context is a FragmentActivity; otherwise it stays null,
        // and opening the emoji panel relies on it.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        // Inflation must come before initPages, because ButterKnife.bind there looks the views up
        // in the inflated tree.
        inflater.inflate(R.layout.view_makeface_text, this, true);
        initPages();
    }

    /**
     * This constructor always sets activity. setEmojiconFragment needs activity to open the emoji
     * panel.
     */
    public TextPresenter(FragmentActivity context) {
        super(context);
        activity = context;
        inflater.inflate(R.layout.view_makeface_text, this, true);
        initPages();
    }

    @OnClick({R.id.mask_view, R.id.iv_toggle_input, R.id.iv_emoij, R.id.btn_finish})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.mask_view:
                InputMethodUtil.hideInputForced(context, mEtInput);
                EventPoster.postIndexHolder(-1);
                break;
            case R.id.iv_toggle_input:
                flEmoji.setVisibility(GONE);
                InputMethodUtil.toggleInput(context);
                break;
            case R.id.iv_emoij:
                // The GONE visibility is the panel's closed state. Each opening hides the keyboard
                // and replaces the container's fragment with a new EmojiconsFragment before
                // showing it.
                if (flEmoji.getVisibility() == GONE) {
                    SoftInputUtil.hideSoftInput(context, mEtInput);
                    setEmojiconFragment(false);
                    flEmoji.setVisibility(VISIBLE);
                    flEmoji.animate().translationYBy(500).translationY(0).setDuration(300).start();
                } else {
                    flEmoji.animate().translationYBy(0).translationY(600).setDuration(300).start();
                    flEmoji.setVisibility(GONE);
                }

                break;
            case R.id.btn_finish:
                // Empty text shows a toast and leaves the field as it is. Otherwise the text is
                // captured first, then the field is cleared, code 5 is posted with the captured
                // text, and the keyboard is hidden.
                String text = mEtInput.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("输入文本不能为空");
                } else {
                    mEtInput.setText("");
                    EventPoster.postCodeMessage(5, text);
                    InputMethodUtil.hideInputForced(context, mEtInput);
                }
                break;
        }
    }

    private void initPages() {
        // Binding must come first, since initTabs and the adapter setup below use mTabLayout and
        // mViewPager.
        ButterKnife.bind(this);
        // Registration happens here, in the constructor. onAttachedToWindow checks isRegistered so
        // the view is not registered a second time.
        EventBus.getDefault().register(this);
        initTabs();

        // Builds four pages, one per entry in tabTitles, each given its index.
        for (int i = 0; i < 4; i++) {
            childPages.add(new TextChildPresenter(context, i));
        }
        // Only the page at selectedTab, which is 0 at this point, gets its items now; the other
        // pages load theirs when selected.
        mViewPager.setAdapter(new ViewPagerAdapter(childPages));
        ((TextChildPresenter) childPages.get(selectedTab)).setItems(getData());
    }

    private void initTabs() {

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        mTabLayout.setTabData(tabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // selectedTab is updated before getData so the data matches the tapped position.
                // For example, tapping position 1 loads TextModeUtil.getTime into page 1.
                selectedTab = position;
                ((TextChildPresenter) childPages.get(position)).setItems(getData());
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                // Keeps the tab strip in step when the user swipes between pages instead of
                // tapping a tab.
                mTabLayout.setCurrentTab(position);

                ((TextChildPresenter) childPages.get(position)).setItems(getData());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With four pages, a limit of 4 keeps every page alive, so pages are not destroyed while
        // swiping.
        mViewPager.setOffscreenPageLimit(4);
    }

    private List<String> getData() {
        // Starts as an empty list, so position 3 and any unmatched index return no items.
        List<String> list = new ArrayList<>();
        switch (selectedTab) {
            case 0:
                list = TextModeUtil.getDate();
                break;
            case 1:
                list = TextModeUtil.getTime();
                break;
            case 2:
                list = TextModeUtil.getUserName();
                break;
            case 3:
                break;
            default:
                break;

        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.CodeMessage event) {
        // Only code 4 is handled. Null or empty text leaves the field unchanged.
        if (event.getCode() == 4) {
            String text = event.getText();
            if (!TextUtils.isEmpty(text)) {
                mEtInput.setText(text);
            }
        }
    }

    public String getText() {
        return inputText;
    }

    public void setText(String text) {
        inputText = text;
        // A null text still overwrites inputText but leaves the field's contents alone.
        if (mEtInput != null) {
            if (text != null) mEtInput.setText(text);
        }
    }

    /**
     * useSystemDefault is passed unchanged to EmojiconsFragment.newInstance. The commit replaces
     * any fragment already in framelayout_emoji.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        Rect r = new Rect();
        int softKeypadHeight = DimenUtil.getScreenHeight() - r.bottom;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.framelayout_emoji, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    public void insertEmoji(Emojicon emojicon) {
        // Appends at the end whatever the cursor position, then moves the cursor to the end. For
        // example, "ab" plus one emoji leaves the cursor after the emoji.
        mEtInput.setText(mEtInput.getText().toString() + emojicon.getEmoji());
        mEtInput.setSelection(mEtInput.getText().toString().length());
    }

    public void deleteCharacter(View view) {
        // Dispatches a single key-down for delete, so the field removes text as one backspace
        // press would.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mEtInput.dispatchKeyEvent(event);
    }

    public boolean isEmojiShown() {
        return flEmoji.getVisibility() == VISIBLE;
    }

    /**
     * Same steps as the hide branch of the emoji button in onclick. Visibility turns GONE at once,
     * so isEmojiShown returns false right after this call.
     */
    public void hideEmojiPanel() {
        flEmoji.animate().translationYBy(0).translationY(600).setDuration(300).start();
        flEmoji.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if an already registered subscriber registers again. This check covers
        // the first attach after the constructor's registration, and re-registers after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops code-4 messages from reaching a view that is off screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
