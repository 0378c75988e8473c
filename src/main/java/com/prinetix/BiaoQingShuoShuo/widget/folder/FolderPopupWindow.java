/*
 * A full-screen popup lists media albums from a CursorAdapter; animateIn slides the content up
 * from the bottom, and a matching slide-down runs before the window really closes. Choosing a row,
 * either by a tap or through selectItem, closes the window, reads the Album at that cursor
 * position and puts its display name in the title view when that view is visible. A tap is then
 * also forwarded to FolderItemClickListener. dismiss is overridden, so the close icon, onClick and
 * item choice all end the same way: the exit animation runs, and PopupWindow.dismiss is called
 * once it finishes. setTitleView has to be called before any row is chosen while an adapter is
 * present.
 */
package com.prinetix.BiaoQingShuoShuo.widget.folder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.zhihu.matisse.internal.entity.Album;

public class FolderPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private ListView listView;
    private CursorAdapter adapter;
    private FolderItemClickListener itemClickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private int selectedPosition;
    private TextView titleView;

    public FolderPopupWindow(Context context, CursorAdapter adapter) {
        super(context);
        contentView = View.inflate(context, R.layout.pop_folder, null);
        // A null adapter is allowed; the list simply stays empty and choosing a row changes no
        // title.
        if (adapter != null) {
            this.adapter = adapter;
        }
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderPopupWindow.this.dismiss();
            }
        });
        listView = (ListView) contentView.findViewById(R.id.listView);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Style 0 turns off the window's own animations, so only the translation animations below
        // are seen.
        setAnimationStyle(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height cap runs once after the first
                // layout. It limits the list to the content view's height.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = contentView.getHeight();
                int listHeight = listView.getHeight();
                ViewGroup.LayoutParams lp = listView.getLayoutParams();
                lp.height = listHeight <= height ? listHeight : height;
                listView.setLayoutParams(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window starts closing and the title is updated before the external listener
                // hears of the tap.
                onItemChosen(parent.getContext(), position);
                if (itemClickListener != null) {
                    itemClickListener.onFolderItemClick(parent, view, position, id);
                }
            }
        });
    }

    // 执行进场动画
    public void animateIn() {
        // 创建一个属性动画
        ObjectAnimator shiftY = ObjectAnimator.ofFloat(contentView, "translationY",
                contentView.getHeight(), 0);

        // 创建一个动画集合
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(shiftY);
        // 设置插值器，改变动画的分配情况
        set.setInterpolator(new AccelerateDecelerateInterpolator()); // 加速、减速插值器
        set.start();
    }

    @Override
    public void dismiss() {
        // Every close, whether from the system or from code, is routed through the exit animation.
        animateOut();
    }


    // 执行出场动画
    private void animateOut() {
        // 创建一个属性动画
        ObjectAnimator shiftY = ObjectAnimator.ofFloat(contentView, "translationY",
                0, contentView.getHeight());

        // 创建一个动画集合
        AnimatorSet set = new AnimatorSet();
        // The exit takes 300 ms, a little longer than the 200 ms entry.
        set.setDuration(300);
        set.playTogether(shiftY);
        // 设置插值器，改变动画的分配情况
        set.setInterpolator(new AccelerateDecelerateInterpolator()); // 加速、减速插值器

        // 添加监听，监听动画的播放状态
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 保证ContentView可见
                contentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // super.dismiss is used here because this.dismiss would start animateOut again
                // instead of closing the window.
                FolderPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.start();
    }

    public void setItemClickListener(FolderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface FolderItemClickListener {
        void onFolderItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setListSelection(int position) {
        // Only scrolls the list; unlike selectItem it neither closes the window nor updates the
        // title.
        listView.setSelection(position);
    }

    /**
     * 从外部选择切换文件后调用此方法
     */
    public void selectItem(Context context, int i) {
        // Scrolls to the row and then handles it as a chosen item, the same way a tap is handled
        // apart from the listener callback.
        listView.setSelection(i);
        onItemChosen(context, i);
    }

    private void onItemChosen(Context context, int i) {
        dismiss();
        if (adapter != null) {
            // Moves the adapter's own cursor to row i, and Album.valueOf then reads from that row.
            Cursor cursor = adapter.getCursor();
            cursor.moveToPosition(i);
            Album album = Album.valueOf(cursor);
            String albumName = album.getDisplayName(context);
            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.setText(albumName);
            }
        }
    }


}
