/*
 * Shows album records as square grid cells built on BaseQuickAdapter, with a random placeholder
 * background picked on each bind. Cells whose record is disabled are blurred and cannot be tapped.
 * Enabled cells show a selection overlay while LikeFragment reports edit mode. Each bound holder
 * and its record are also stored by adapter position in two parallel lists, so updateSelectionMode
 * can switch the overlay across cells already bound without rebinding. Tapping the overlay toggles
 * a per-bind flag and reports the change to the AlbumSelectionListener, which must be set before
 * any selection tap; tapping the image opens subject detail.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.ui.fragment.like.LikeFragment;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageAdapter extends BaseQuickAdapter {

    /**
     * Indexed by adapter position and kept parallel to records; positions never bound hold null in
     * both lists.
     */
    private List<SimpleViewHolder> holders = new ArrayList<>();
    private List<AlbumsEntity.RecordsBean> records = new ArrayList<>();
    private AlbumSelectionListener listener;

    /**
     * Every element must be an AlbumsEntity.RecordsBean, because convert casts each item to that
     * type.
     */
    public ImageAdapter(List data) {
      super(R.layout.item_album, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    public void setListener(AlbumSelectionListener listener) {
      this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
      SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
      AlbumsEntity.RecordsBean record = (AlbumsEntity.RecordsBean) item;
      bindAlbum(holder, record);
    }

    protected void bindAlbum(final SimpleViewHolder holder, final AlbumsEntity.RecordsBean album) {
      int drawableId;
      Random random = new Random();
      // nextInt(7) yields 0 to 6, and each value maps to one of seven placeholder shapes, so the
      // default branch is not reached and a rebind may show a different placeholder.
      int flag = random.nextInt(7);
      switch (flag) {
        case 0:
          drawableId = R.drawable.shape_placeholder_bg_1;
          break;
        case 1:
          drawableId = R.drawable.shape_placeholder_bg_2;
          break;
        case 2:
          drawableId = R.drawable.shape_placeholder_bg_3;
          break;
        case 3:
          drawableId = R.drawable.shape_placeholder_bg_4;
          break;
        case 4:
          drawableId = R.drawable.shape_placeholder_bg_5;
          break;
        case 5:
          drawableId = R.drawable.shape_placeholder_bg_6;
          break;
        case 6:
          drawableId = R.drawable.shape_placeholder_bg_7;
          break;
        default:
          drawableId = R.drawable.shape_placeholder_bg_1;
          break;
      }

      // The slot at this position is replaced in both lists, or the lists are padded with nulls up
      // to it first. Example: with 3 stored and position 1, slot 1 is swapped; with 2 stored and
      // position 4, two nulls bring the size to 4, then the pair lands at index 4.
      if (holders.size() > holder.getPosition()) {
        holders.remove(holder.getPosition());
        records.remove(holder.getPosition());
        holders.add(holder.getPosition(), holder);
        records.add(holder.getPosition(), album);
      } else {
        while (holders.size() < holder.getPosition()) {
          holders.add(null);
          records.add(null);
        }
        holders.add(holder.getPosition(), holder);
        records.add(holder.getPosition(), album);
      }

      // make the item square once its width is known
      RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.rl_item_album_root);
      // The listener removes itself on the first layout pass, so the height is set to the width
      // once; without that, every later layout would run it again.
      rlRoot.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
              rlRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
              layoutParams.height = rlRoot.getWidth();
              rlRoot.setLayoutParams(layoutParams);
            }
          });
      BlurView bv = (BlurView) holder.getView(R.id.blurView);
      // Registers the delete button with BaseQuickAdapter's child-click handling, so the adapter's
      // item-child-click listener receives its taps.
      holder.addOnClickListener(R.id.rl_album_delete);
      // A disabled record gets a blurred cover, a non-clickable image and no selection overlay,
      // and its delete button is enabled only outside edit mode.
      if (!album.isEnable()){
        bv.setupWith((ViewGroup) holder.getView(R.id.rl_cover)).blurAlgorithm(new SupportRenderScriptBlur(mContext)).blurRadius(15f);
        holder.loadBlurImage(R.id.iv_album, album.getImage()).addOnClickListener(R.id.iv_album);
        holder.getView(R.id.iv_album).setEnabled(false);
        bv.setVisibility(View.VISIBLE);
        holder.getView(R.id.rl_album_seleted).setVisibility(View.GONE);
        if (LikeFragment.isEditMode()) {
          holder.getView(R.id.rl_album_delete).setEnabled(false);
        }else {
          holder.getView(R.id.rl_album_delete).setEnabled(true);
        }
      }else{
        // Enabled records load as a GIF resized to a third of the screen width on both sides.
        int imgSize = DimenUtil.getScreenWidth() / 3;
        holder.loadGridGifWithResize(R.id.iv_album, album.getImage(), drawableId, imgSize, imgSize).addOnClickListener(R.id.iv_album);
        holder.getView(R.id.iv_album).setEnabled(true);
        bv.setVisibility(View.GONE);
        if (LikeFragment.isEditMode()) {
          // In edit mode the overlay starts transparent, with the unselected tick showing, to
          // match the fresh false selection flag below.
          holder.getView(R.id.rl_album_seleted).setVisibility(View.VISIBLE);
          holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#00000000"));
          holder.getView(R.id.iv_gou_unselected).setVisibility(View.VISIBLE);
          holder.getView(R.id.iv_gou).setVisibility(View.GONE);
        }else{
          holder.getView(R.id.rl_album_seleted).setVisibility(View.GONE);
        }
      }

      // A one-element array lets the anonymous listeners flip the flag. It is created anew on each
      // bind, so a rebound cell starts unselected whatever it was before.
      final boolean[] albumItemSelected = { false };

      holder.setOnClickListener(R.id.iv_album, new View.OnClickListener() {
          @Override public void onClick(View v) {
              // An empty subject id makes the tap do nothing.
              if (!TextUtils.isEmpty(album.getSubjectId())){
                  SubjectDetailActivity.startSubjectDetail(mContext,album.getSubjectId());
              }
          }
      });

      // Tapping the shown tick deselects directly, undoing the same state the overlay's second
      // branch undoes.
      holder.setOnClickListener(R.id.iv_gou, new View.OnClickListener() {
        @Override public void onClick(View v) {
          holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#00000000"));
          holder.getView(R.id.iv_gou_unselected).setVisibility(View.VISIBLE);
          holder.getView(R.id.iv_gou).setVisibility(View.GONE);
          listener.onAlbumDeselected(album);
          albumItemSelected[0] = false;
        }
      });

      holder.setOnClickListener(R.id.rl_album_seleted, new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (!albumItemSelected[0]) {
            // Translucent black dims the cover while selected.
            holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#aa000000"));
            holder.getView(R.id.iv_gou_unselected).setVisibility(View.GONE);
            holder.getView(R.id.iv_gou).setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            // Both axes scale through 0.5, 1.1, 1.3, 1.1 and 1.0 over 300 ms, so the tick pops
            // past full size and settles.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.getView(R.id.iv_gou), "scaleX",
                new float[]{ 0.5F, 1.1F, 1.3F, 1.1F, 1.0F });
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.getView(R.id.iv_gou), "scaleY",
                new float[]{ 0.5F, 1.1F, 1.3F, 1.1F, 1.0F });
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
            listener.onAlbumSelected(album);
            albumItemSelected[0] = true;
          } else {
            holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#00000000"));
            holder.getView(R.id.iv_gou_unselected).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_gou).setVisibility(View.GONE);
            listener.onAlbumDeselected(album);
            albumItemSelected[0] = false;
          }
        }
      });
    }

  /**
   * Walks every stored holder and applies the same overlay and delete-button rules as bindAlbum,
   * with mode in place of LikeFragment.isEditMode().
   */
  public void updateSelectionMode(boolean mode){
      for (int i = 0; i < holders.size(); i++) {
          SimpleViewHolder holder = holders.get(i);
          if (holder == null) {
              continue;
          }
          // records.get(i) is non-null here, because holders and records are filled at the same
          // index together.
          if (!records.get(i).isEnable()){
              holder.getView(R.id.rl_album_seleted).setVisibility(View.GONE);
              if (mode){
                  holder.getView(R.id.rl_album_delete).setEnabled(false);
              }else{
                  holder.getView(R.id.rl_album_delete).setEnabled(true);
              }
          }else{
              if (mode){
                  holder.getView(R.id.rl_album_seleted).setVisibility(View.VISIBLE);
                  holder.getView(R.id.rl_album_seleted).setBackgroundColor(Color.parseColor("#00000000"));
                  holder.getView(R.id.iv_gou_unselected).setVisibility(View.VISIBLE);
                  holder.getView(R.id.iv_gou).setVisibility(View.GONE);
              }else{
                  holder.getView(R.id.rl_album_seleted).setVisibility(View.GONE);
              }
          }
      }
  }

    /**
     * Receives each record as it is selected or deselected in edit mode.
     */
    public interface AlbumSelectionListener {
      void onAlbumSelected(AlbumsEntity.RecordsBean image);
      void onAlbumDeselected(AlbumsEntity.RecordsBean image);
      }
}
