/*
 * Full-width dialog for forwarding an item with a comment. It previews the item's image and lets
 * the user type with either the soft keyboard or an emoji panel that shares the same slot. On
 * Forward it sends the content and the typed text through HttpMethods.forwardAdd. show registers
 * it on the default EventBus and onDestroy unregisters it, so TextHolder events append text while
 * it lives. The keyboard listener is built in onCreateView and removed in onDestroy; when the
 * keyboard opens it hides the emoji panel.
 */
package com.prinetix.BiaoQingShuoShuo.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.FriendSelectActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FocusUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftKeyBroadManager;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Random;

public class ForwardDialogFragment extends DialogFragment implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    private EmojiconEditText inputView;
    private RelativeLayout contentLayout;
    /**
     * newInstance assigns this shared static on every call, so it refers to the most recently
     * built dialog.
     */
    private static ForwardDialogFragment instance;
    private String forwardContent;
    private String imageUrl;
    private RelativeLayout rootLayout;
    private ImageView emojiToggle;
    private FrameLayout emojiLayout;

    private SoftKeyBroadManager softKeyboardManager;
    private SoftKeyBroadManager.SoftKeyboardStateListener keyboardListener;

    /**
     * Values go both into the arguments bundle and into fields; onCreateView reloads them from the
     * bundle, which the fragment keeps across recreation while plain fields do not.
     */
    public static ForwardDialogFragment newInstance(String forwardContent, String imageUrl) {
        instance = new ForwardDialogFragment();
        Bundle args = new Bundle();
        args.putString("forwardContent", forwardContent);
        args.putString("imageUrl", imageUrl);
        instance.setArguments(args);
        instance.forwardContent = forwardContent;
        instance.imageUrl = imageUrl;
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_forward2, container, false);
        if (getArguments() != null) {
            forwardContent = getArguments().getString("forwardContent");
            imageUrl = getArguments().getString("imageUrl");
        }
        RelativeLayout top = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
        inputView = (EmojiconEditText) rootView.findViewById(R.id.et_input);
        ImageView ateView = (ImageView) rootView.findViewById(R.id.iv_ate);
        emojiToggle = (ImageView) rootView.findViewById(R.id.iv_emoij_input);
        TextView forwardView = (TextView) rootView.findViewById(R.id.tv_forward);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dialog_forward_root);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dialog_forward_content);
        emojiLayout = (FrameLayout) rootView.findViewById(R.id.framelayout_forward_emoji);

        // Top margin is a twentieth of the screen height; on a 1920-pixel screen that is 96
        // pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(0, DimenUtil.getScreenHeight()/20,0, 0);
        contentLayout.setLayoutParams(params);

        int placeHolderId;
        // nextInt(7) returns 0 to 6, so each case picks one of seven placeholder shapes, e.g. 3
        // picks bg_4; the default branch is not reached.
        int rnd = new Random().nextInt(7);
        switch (rnd) {
            case 0:
                placeHolderId = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                placeHolderId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                placeHolderId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                placeHolderId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                placeHolderId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                placeHolderId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                placeHolderId = R.drawable.shape_placeholder_bg_7;
                break;
            default:
                placeHolderId = R.drawable.shape_placeholder_bg_1;
        }
        FrescoLoad.loadGif(imageView, imageUrl, placeHolderId);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard through the activity's decor view token before dismissing; if
                // peekDecorView returns null, only dismiss runs.
                View v = getActivity().getWindow().peekDecorView();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                dismiss();
            }
        });
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text becomes the second argument of forwardMessage, and the dialog
                // dismisses at once without waiting for the request result.
                String content = inputView.getText().toString().trim();
                forwardMessage(forwardContent, content);
                dismiss();
            }
        });
        ateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts FriendSelectActivity over the current activity; the dialog is not
                // dismissed.
                PageSwitchUtil.start(getActivity(), FriendSelectActivity.class);
            }
        });

        emojiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE means the keyboard side is active, so hide the keyboard and show emoji;
                // otherwise swap back. Both panel changes land after a 300 ms delay.
                if (emojiLayout.getVisibility() == View.GONE) {
                    SoftInputUtil.hideSoftInput(getActivity(), inputView);
                    showEmojiPanel();
                } else{
                    hideEmojiPanel();
                    SoftInputUtil.showSoftInput(getActivity(), inputView);
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back with the emoji panel open closes it and restores the icon, consuming the
                // key; returning false lets the dialog handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (emojiLayout.getVisibility() == View.VISIBLE) {
                        emojiLayout.setVisibility(View.GONE);
                        emojiToggle.setImageResource(R.drawable.selector_forward_biaoqing);
                        return true;
                    }
                }

                return false;
            }
        });
        // Must precede the add call, since initKeyboardListener creates both softKeyboardManager
        // and keyboardListener.
        initKeyboardListener();
        softKeyboardManager.addSoftKeyboardStateListener(keyboardListener);
        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the layout reach the window edges;
        // width matches the screen and height wraps the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return rootView;

    }

    @Override
    public void onPause() {
        // Hides the keyboard whenever the dialog pauses, so it does not stay up over the activity.
        View v = getActivity().getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreateView ran, since both objects are created there.
        softKeyboardManager.removeSoftKeyboardStateListener(keyboardListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Registration here is paired with the unregister in onDestroy.
        super.show(fm, tag);
        EventBus.getDefault().register(this);
        // super.show commits its transaction asynchronously, so the view may not exist yet; after
        // 300 ms the keyboard opens only if onCreateView has set inputView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputView != null) {
                    SoftInputUtil.showSoftInput(getActivity(), inputView);
                }
            }
        }, 300);
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread whatever the method is named.
     * Non-null text is appended after the current text with a trailing space, and the cursor moves
     * to the end; e.g. "hi" plus "Tom" gives "hiTom ".
     */
    @Subscribe
    public void onEventMainThread(EventMessages.TextHolder textHolder) {
        if (textHolder.getText() != null) {
            inputView.setText(inputView.getText().toString() + textHolder.getText() + " ");
            inputView.setSelection(inputView.getText().toString().length());
        }
    }

    public void initKeyboardListener() {
        softKeyboardManager = new SoftKeyBroadManager(rootLayout);
        keyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                hideEmojiPanel();
                emojiToggle.setImageResource(R.drawable.selector_forward_biaoqing);

            }

            @Override
            public void onSoftKeyboardClosed() {

            }

            @Override
            public void onMyGlobalLayout() {
            }
        };
    }

    public void hideEmojiPanel() {
        // Posting on inputView runs the change 300 ms later on the UI thread; it also refocuses
        // the input so typing resumes there.
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                FocusUtil.setFoucus(inputView);
                emojiLayout.setVisibility(View.GONE);
                emojiToggle.setImageResource(R.drawable.selector_forward_biaoqing);
            }
        }, 300);

    }

    public void showEmojiPanel() {
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The icon switches to the keyboard selector while emoji show, and a new emoji
                // fragment replaces the old one on each opening.
                emojiToggle.setImageResource(R.drawable.selector_forward_keyboard);
                showEmojiFragment(false);
                emojiLayout.setVisibility(View.VISIBLE);

            }
        }, 300);

    }

    /**
     * Uses the child fragment manager, so the EmojiconsFragment lives inside this dialog's view
     * hierarchy and lifecycle; shown is passed straight to its newInstance.
     */
    private void showEmojiFragment(boolean shown) {
        int wholeViewHeight;
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        wholeViewHeight = screenHeight - r.bottom;
        FragmentManager manager = getChildFragmentManager();
        manager.beginTransaction().replace(R.id.framelayout_forward_emoji, EmojiconsFragment.newInstance(shown)).commit();
    }


    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Appends the emoji at the end whatever the cursor position was, then moves the cursor to
        // the end.
        inputView.setText(inputView.getText().toString() + emojicon.getEmoji());
        inputView.setSelection(inputView.getText().toString().length());
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // Sends a DEL key-down to the edit text, so it deletes the character before the cursor as
        // a keyboard backspace would.
        inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * The first argument is the item's forwardContent and the second the typed comment, passed to
     * forwardAdd in that order.
     */
    private void forwardMessage(String content, String title) {
        // On success it shows a toast and posts selection-state and checked events set to true; on
        // failure it shows a toast with the error message appended; onNext ignores the response
        // body.
        HttpMethods.getInstance().forwardAdd(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                ToastUtil.show("转发成功");
                EventPoster.postSelectionState(true);
                EventPoster.postChecked(true);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show("转发失败"+ errorMsg);
            }

            @Override
            public void onNext(String s) {

            }
        }, getContext(), false), content, title);
    }
}
