/*
 * Binds search results to a single contact-row layout with the same button logic as the contacts
 * list, but without headers or section markers. Each row shows the name and an SMS invite button,
 * a follow button or a followed mark. The choice depends on whether the record has a linked user
 * and on its follow flag, and the button is hidden for the logged-in user. Taps open the SMS
 * composer or send a follow (Y) or unfollow (C) request, whose callback updates the record,
 * animates the button and posts events labelled with activityTag.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.ContactUnFollowEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.PersonalActivity2;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Describe: 邀请好友通讯录适配器
 */

public class ContactsSearchAdapter extends BaseQuickAdapter {

	public interface ContactsSearchItemClickListener {
		void onClicked();
	}

	/**
	 * Called at the start of every row and button tap without a null check, so it must be set
	 * before the list is shown.
	 */
	private RecommendUserAdapter.ActionListener clickListener;
	private String activityTag = "CONTACT_ACTIVITY";

	/**
	 * Every element must be a RecordsBean, since convert casts each item; all rows use the one
	 * contact layout.
	 */
	public ContactsSearchAdapter(List data) {
		super(R.layout.item_phone_contacts, data);
	}

	public void setClickListener(
			RecommendUserAdapter.ActionListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		// Makes every holder a SimpleViewHolder, which the cast in convert relies on.
		return new SimpleViewHolder(view);
	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {

		SimpleViewHolder holder = (SimpleViewHolder) helper;
		ContactUnFollowEntity.DataBean.RecordsBean record = (ContactUnFollowEntity.DataBean.RecordsBean) item;
		bindRecord(holder, record);
	}

	protected void bindRecord(final SimpleViewHolder holder, final ContactUnFollowEntity.DataBean.RecordsBean record) {
		// Search results have no section titles, so the title bar is always hidden.
		holder.getView(R.id.rl_title_bar).setVisibility(View.GONE);

		// Only the row at position 0 hides its divider; e.g. with three results, only the second
		// and third rows show one.
		if (holder.getPosition() == 0) {
			holder.getView(R.id.view_line).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
		}

		holder.setText(R.id.tv_name, record.getName());
		// No linked user means an invite button; alpha and enabled are reset because a recycled
		// holder may still be faded or disabled from an earlier tap.
		if(record.getUser() == null) {
			holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
			holder.getView(R.id.iv_right).setVisibility(View.GONE);
			holder.getView(R.id.iv_follow).setAlpha(1);
			holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.drawable.selector_btn_uninvite));
			holder.getView(R.id.iv_follow).setEnabled(true);
		} else {
			if (record.getUser().isIsFollow()) {
				holder.getView(R.id.iv_follow).setVisibility(View.GONE);
				holder.getView(R.id.iv_right).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_right).setVisibility(View.GONE);
				holder.getView(R.id.iv_follow).setAlpha(1);
				holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.mipmap.btn_guanzhu_s1));
				holder.getView(R.id.iv_follow).setEnabled(true);
			}
			// Overrides the follow-state branch so the logged-in user's own entry never shows a
			// follow button; UserInfoUtil.getUserInfo() must be non-null here.
			if (record.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
				holder.getView(R.id.iv_follow).setVisibility(View.GONE);
				holder.getView(R.id.iv_right).setVisibility(View.VISIBLE);
			}
		}
		// Opens the personal page only for records with a linked user; onAction fires either way.
		holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onAction();
				if (record.getUser() != null) {
					PersonalActivity2.start(mContext, record.getUser().getUid());
				}
			}
		});

		// Invite and follow disable the button before acting, so a second tap can't send twice;
		// unfollow first asks for confirmation and leaves the button enabled.
		holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View iv_follow) {
				clickListener.onAction();
				if (record.getUser() == null) {
					iv_follow.setEnabled(false);
					sendInviteSms(record.getPhone(), iv_follow);
				} else {
					if(record.getUser().isIsFollow()) {
						DialogUtil.show(mContext, "确定取消关注吗？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								followUser(record.getUser().getUid(), "C", holder, record, iv_follow);
							}
						});
					} else {
						iv_follow.setEnabled(false);
						followUser(record.getUser().getUid(), "Y", holder, record, iv_follow);
					}
				}
			}
		});
	}

	/**
	 * Reply handling works on the record, holder and view captured at tap time.
	 */
	private void followUser(final String uid, final String action, final SimpleViewHolder holder,
							final ContactUnFollowEntity.DataBean.RecordsBean record, final View view) {
		HttpMethods.getInstance().userFollowing(new ResponseSubscriber(new ResponseCallback<String>() {

			@Override
			public void onNext(String s) {
				handleFollowResult(s);
			}

			@Override
			public void onError(String msg) {
				// Restores the button that the tap disabled so the user can retry.
				view.setEnabled(true);
				if ("Y".equals(action)) {
					ToastUtil.show("关注失败");
				} else {
					ToastUtil.show("取消关注失败");
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onCompleted() {
				EventPoster.postSelectionState(true);
			}

			// For Y, the flag is set and the button fades from alpha 1 to 0 over 1000 ms; it is
			// hidden when the fade ends and the true hint event is posted then. For C, the flag is
			// cleared and the false event is posted at once, leaving the next bind to show the
			// follow button.
			public void handleFollowResult(String data) {
				if ("Y".equals(action)) {
					record.getUser().setIsFollow(true);
					view.setBackgroundResource(R.mipmap.btn_guanzhu_n);
					//关注动画
					ObjectAnimator focusAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
					focusAnimator.setDuration(1000);
					focusAnimator.setInterpolator(new LinearInterpolator());
					focusAnimator.setRepeatCount(0);
					focusAnimator.addListener(new Animator.AnimatorListener() {
						@Override public void onAnimationStart(Animator animation) {

						}

						@Override public void onAnimationEnd(Animator animation) {
							view.setVisibility(View.GONE);

							EventPoster.postHintToggleWithLabel(uid, true, activityTag);
						}

						@Override public void onAnimationCancel(Animator animation) {

						}

						@Override public void onAnimationRepeat(Animator animation) {

						}
					});
					focusAnimator.start();
					ToastUtil.show("关注成功");
				} else {
					record.getUser().setIsFollow(false);
					holder.setViewSelected(R.id.iv_follow, false);
					ToastUtil.show("已取消关注");
					EventPoster.postHintToggleWithLabel(uid, false, activityTag);
				}
			}
		}, mContext, false), uid, action);
	}

	/**
	 * Starts the SMS composer for the number and marks the button invited; if no app handles
	 * ACTION_SENDTO, startActivity throws before the background changes.
	 */
	private void sendInviteSms(String phoneNum, View view) {
		Uri uri = Uri.parse("smsto:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "test!!!!!!!!!!!!!");
		mContext.startActivity(intent);
		view.setBackgroundResource(R.drawable.selector_btn_invited);
	}
}
