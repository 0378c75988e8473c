/*
 * Shows album GIFs as a grid of square, selectable cells, with each selected flag kept in its bean
 * so rebinding restores the overlay. Each bind picks a random placeholder and squares the cell
 * after its first layout pass. It loads the GIF at a quarter of the screen width and draws the
 * selection overlay. Tapping the overlay flips the bean's flag, animates the check mark and
 * reports the change through SelectionListener. setListener must be called before any tap, because
 * the click handler calls the listener without checking it. Long-press and touch-end events go out
 * through EventPoster.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class CommentGifImageAdapter extends BaseQuickAdapter<AlbumsEntity.RecordsBean, BaseViewHolder> {

    /**
     * Receives select and deselect callbacks; it is null until setListener runs.
     */
    private SelectionListener listener;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumsEntity.RecordsBean item) {
        bindAlbum((SimpleViewHolder) helper, item);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public CommentGifImageAdapter(List<AlbumsEntity.RecordsBean> data) {
        super(R.layout.item_comment_gif, data);
    }

    protected void bindAlbum(final SimpleViewHolder holder, final AlbumsEntity.RecordsBean bean) {
        // Starts at the first placeholder; nextInt(7) then picks one of the seven.
        int resId = R.drawable.shape_placeholder_bg_1;
        switch (new Random().nextInt(7)) {
            case 0:
                resId = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                resId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                resId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                resId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                resId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                resId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                resId = R.drawable.shape_placeholder_bg_7;
                break;
        }
        final RelativeLayout rootLayout = holder.getView(R.id.rl_item_album_root);
        // The width is known only after layout, so the height is set to the measured width then,
        // making the cell square. The listener removes itself first, so it runs once and the
        // layout change it makes does not call it again.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                params.height = rootLayout.getWidth();
                rootLayout.setLayoutParams(params);
            }
        });
        // Decodes at a quarter of the screen width; for example, a 1080px screen gives 270×270.
        int size = DimenUtil.getScreenWidth() / 4;
        holder.loadGifSized(R.id.iv_album, bean.getImage(), resId, size, size);
        // The overlay stays VISIBLE in both states so it can still receive taps. Selection shows
        // only through its colour: translucent black when selected, fully transparent otherwise.
        // The check mark is shown only when selected.
        if (bean.isSelected()) {
            holder.getView(R.id.rl_album_seleted).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#aa000000"));
            holder.getView(R.id.iv_gou).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_album_seleted).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#00000000"));
            holder.getView(R.id.iv_gou).setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.rl_album_seleted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UI updates and the animation start before the listener is notified, and the
                // flag is set last. onAlbumSelected and onAlbumDeselected therefore still see the
                // bean's old selected value.
                if (!bean.isSelected()) {
                    //缩放动画
                    holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#aa000000"));
                    holder.getView(R.id.iv_gou).setVisibility(View.VISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The check mark pops from 0.5 up to 1.3 and settles at 1.0 over 300ms, with X
                    // and Y played together.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.getView(R.id.iv_gou), "scaleX", 0.5f, 1.1f, 1.3f, 1.1f, 1.0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.getView(R.id.iv_gou), "scaleY", 0.5f, 1.1f, 1.3f, 1.1f, 1.0f);
                    animatorSet.setDuration(300);
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.play(scaleX).with(scaleY);
                    animatorSet.start();
                    listener.onAlbumSelected(bean);
                    bean.setSelected(true);
                } else {
                    holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#00000000"));
                    holder.getView(R.id.iv_gou).setVisibility(View.GONE);
                    listener.onAlbumDeselected(bean);
                    bean.setSelected(false);
                }
            }
        });
        holder.setOnLongClickListener(R.id.rl_album_seleted, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventPoster.postIndexedText(bean.getImage(), bean.getImageWidth(), bean.getImageHeight());
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
        // Returning false lets the click and long-click listeners still receive the gesture.
        // postToggle(true) fires whether the touch ends by lifting or by cancel.
        holder.setOnTouchListener(R.id.rl_album_seleted, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        EventPoster.postToggle(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        EventPoster.postToggle(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Lets the host track the chosen set; each callback gets the bean before its flag changes.
     */
    public interface SelectionListener {
        void onAlbumSelected(AlbumsEntity.RecordsBean bean);

        void onAlbumDeselected(AlbumsEntity.RecordsBean bean);
    }
}
