package com.prinetix.BiaoQingShuoShuo.ui.activity.other;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen preview of a post's pictures, opened by ZNineGridLayout on the tapped cell: one
 * zoomable page per picture (PhotoPagerAdapter), a "n/total" counter and a like button for the
 * shown picture. It zooms out of the tapped thumbnail's screen rectangle (extras locationX,
 * locationY, width, height) on entry and back into it on exit.
 */
public class ImagePreviewActivity extends BaseActivity {
    private static final long ZOOM_DURATION = 300;

    private HackyViewPager viewPager;
    private TextView tvCount;
    private TextView tvLike;

    private List<ImageInfo> imageInfos;
    private int currentItem;
    private int thumbX;
    private int thumbY;
    private int thumbWidth;
    private int thumbHeight;
    private boolean exiting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();
        viewPager = (HackyViewPager) findViewById(R.id.vp_preview);
        tvCount = (TextView) findViewById(R.id.tv_preview_count);
        tvLike = (TextView) findViewById(R.id.tv_preview_like);

        imageInfos = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        if (imageInfos == null) {
            imageInfos = new ArrayList<>();
        }
        if (imageInfos.isEmpty()) {
            finish();
            return;
        }
        currentItem = Math.max(0, Math.min(getIntent().getIntExtra("CURRENT_ITEM", 0), imageInfos.size() - 1));
        thumbX = getIntent().getIntExtra("locationX", 0);
        thumbY = getIntent().getIntExtra("locationY", 0);
        thumbWidth = getIntent().getIntExtra("width", 0);
        thumbHeight = getIntent().getIntExtra("height", 0);

        viewPager.setAdapter(new PhotoPagerAdapter(this, imageInfos));
        viewPager.setCurrentItem(currentItem);
        showPage();
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                showPage();
            }
        });
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoUtil.checkAndLogin(ImagePreviewActivity.this)) {
                    likeImage(imageInfos.get(currentItem));
                }
            }
        });
        enterAnimation();
    }

    /**
     * The counter and the like button of the current picture; a picture with no album id cannot
     * be liked.
     */
    private void showPage() {
        tvCount.setText((currentItem + 1) + "/" + imageInfos.size());
        ImageInfo info = imageInfos.get(currentItem);
        if (TextUtils.isEmpty(info.getAlbumId())) {
            tvLike.setVisibility(View.GONE);
        } else {
            tvLike.setVisibility(View.VISIBLE);
            tvLike.setSelected(info.isLiked());
            tvLike.setText(info.isLiked() ? "已喜欢" : "喜欢");
        }
    }

    /**
     * Likes the picture, or takes the like back; on success the other screens hear NamedFlag.
     */
    private void likeImage(final ImageInfo info) {
        final boolean liked = !info.isLiked();
        tvLike.setEnabled(false);
        HttpMethods.getInstance().albumLiked(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String s) {
                info.setLiked(liked);
                EventBus.getDefault().post(new EventMessages.NamedFlag(info.getAlbumId(), liked));
                showPage();
            }

            @Override
            public void onError(String code) {
                tvLike.setEnabled(true);
            }

            @Override
            public void onCompleted() {
                tvLike.setEnabled(true);
            }
        }, this, false), info.getAlbumId(), liked ? "Y" : "C");
    }

    /**
     * Scales and moves the pager over the thumbnail's rectangle, then lets it grow to full size.
     */
    private void enterAnimation() {
        if (thumbWidth <= 0 || thumbHeight <= 0) {
            return;
        }
        viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                if (viewPager.getWidth() == 0 || viewPager.getHeight() == 0) {
                    return true;
                }
                moveOverThumbnail();
                viewPager.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                        .setDuration(ZOOM_DURATION).setListener(null).start();
                return true;
            }
        });
    }

    /**
     * Puts the pager exactly over the thumbnail: pivot at its top-left corner, scaled to the
     * thumbnail's size and moved to its screen position.
     */
    private void moveOverThumbnail() {
        int[] pagerLocation = new int[2];
        viewPager.getLocationOnScreen(pagerLocation);
        viewPager.setPivotX(0f);
        viewPager.setPivotY(0f);
        viewPager.setScaleX((float) thumbWidth / viewPager.getWidth());
        viewPager.setScaleY((float) thumbHeight / viewPager.getHeight());
        viewPager.setTranslationX(thumbX - pagerLocation[0]);
        viewPager.setTranslationY(thumbY - pagerLocation[1]);
    }

    /**
     * Shrinks the pager back into the thumbnail's rectangle and closes the preview with no window
     * animation; without a thumbnail it closes at once.
     */
    public void exitAnimation() {
        if (exiting) {
            return;
        }
        exiting = true;
        if (thumbWidth <= 0 || thumbHeight <= 0 || viewPager.getWidth() == 0 || viewPager.getHeight() == 0) {
            closePreview();
            return;
        }
        int[] pagerLocation = new int[2];
        viewPager.getLocationOnScreen(pagerLocation);
        // Undo any translation still in place, so the target is measured from the resting spot.
        pagerLocation[0] -= (int) viewPager.getTranslationX();
        pagerLocation[1] -= (int) viewPager.getTranslationY();
        viewPager.setPivotX(0f);
        viewPager.setPivotY(0f);
        viewPager.animate()
                .scaleX((float) thumbWidth / viewPager.getWidth())
                .scaleY((float) thumbHeight / viewPager.getHeight())
                .translationX(thumbX - pagerLocation[0])
                .translationY(thumbY - pagerLocation[1])
                .setDuration(ZOOM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        closePreview();
                    }
                })
                .start();
    }

    private void closePreview() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void hideKeyboard() {
        SoftInputUtil.hideSoftInput(this, getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        exitAnimation();
    }
}
