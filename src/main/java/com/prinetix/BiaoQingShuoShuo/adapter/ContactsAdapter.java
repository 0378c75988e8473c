/*
 * Binds a mixed list of contact records to two row types: type 0 section headers and type 1
 * contact rows, with headers made full width through FullSpanUtil from both attach hooks. A
 * contact row gets an SMS invite button, a follow button or a followed mark. The choice depends on
 * whether the record has a linked user and on that user's follow flag, and the button is hidden
 * for the logged-in user. Button taps either open an SMS composer or call userFollowing with
 * action Y or C; the reply callback updates the record's flag, animates the button and posts
 * events labelled with activityTag. The three uid markers set through the setters pick which
 * contact rows hide their divider and get a section title.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.List;

/**
 * Describe: 邀请好友通讯录适配器
 */

public class ContactsAdapter extends BaseMultiItemQuickAdapter {

	public interface ContactsItemClickListener {
		void onClicked();
	}

	/**
	 * Receives onAction at the start of every row and button tap; both handlers call it without a
	 * null check, so setClickListener must run before the list is shown.
	 */
	private RecommendUserAdapter.ActionListener clickListener;
	/**
	 * Sent as the label with every hint-toggle event this adapter posts, after a follow fade ends
	 * or after an unfollow succeeds.
	 */
	private String activityTag = "CONTACT_ACTIVITY";

	/**
	 * 待添加
	 */
	private String pendingUid = null;

	/**
	 * 已添加
	 */
	private String addedUid = null;

	/**
	 * 待邀请
	 */
	private String invitedUid = null;

	/**
	 * Every element of data must be a RecordsBean, because convert casts each item to it; its
	 * getItemType picks the header or the contact layout.
	 */
	public ContactsAdapter(List data) {
		super(data);
		// 0: header row, 1: contact row
		addItemType(0, R.layout.item_all_follow_header);
		addItemType(1, R.layout.item_phone_contacts);
	}

	public void setClickListener(RecommendUserAdapter.ActionListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Lets FullSpanUtil make rows of type 0 span the whole width when the RecyclerView lays
		// out several columns.
		FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0);
	}

	/**
	 * Both attach overloads funnel into onHolderAttached, so the full-span handling runs whichever
	 * signature is called.
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		onHolderAttached((SimpleViewHolder) holder);
	}

	@Override
	public void onViewAttachedToWindow(BaseViewHolder holder) {
		onHolderAttached((SimpleViewHolder) holder);
	}

	/**
	 * The cast needs every holder to come from createBaseViewHolder; the base attach logic runs
	 * first, then FullSpanUtil adjusts holders of type 0.
	 */
	public void onHolderAttached(SimpleViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		FullSpanUtil.onViewAttachedToWindow(holder, this, 0);
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		// Creating SimpleViewHolder here is what makes the casts in convert and in the attach
		// hooks hold.
		return new SimpleViewHolder(view);
	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		SimpleViewHolder holder = (SimpleViewHolder)helper;
		ContactUnFollowEntity.DataBean.RecordsBean record = (ContactUnFollowEntity.DataBean.RecordsBean) item;
		bindRecord(holder, record);
	}

	protected void bindRecord(final SimpleViewHolder holder, final ContactUnFollowEntity.DataBean.RecordsBean record) {
		switch (record.getItemType()) {
		case 1:
			// The markers are checked in order, so a uid equal to two markers gets only the first
			// label; e.g. with pendingUid "u1", the row whose uid is "u1" hides its divider and
			// its title text becomes 待添加. The title bar itself is hidden in every branch.
			// record.getUid() must be non-null whenever a marker is set.
			if (pendingUid != null && record.getUid().equals(pendingUid)) {
				holder.getView(R.id.rl_title_bar).setVisibility(View.GONE);
				((TextView)holder.getView(R.id.tv_title_bar)).setText("待添加");
				holder.getView(R.id.view_line).setVisibility(View.GONE);
			} else if (addedUid != null && record.getUid().equals(addedUid)){
				holder.getView(R.id.rl_title_bar).setVisibility(View.GONE);
				((TextView)holder.getView(R.id.tv_title_bar)).setText("已添加");
				holder.getView(R.id.view_line).setVisibility(View.GONE);
			} else if (invitedUid != null && record.getUid().equals(invitedUid)){
				holder.getView(R.id.rl_title_bar).setVisibility(View.GONE);
				holder.getView(R.id.view_line).setVisibility(View.GONE);
				((TextView)holder.getView(R.id.tv_title_bar)).setText("待邀请");
			} else {
				// Rows matching no marker show the divider again, since a recycled holder may have
				// had it hidden.
				holder.getView(R.id.rl_title_bar).setVisibility(View.GONE);
				holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
			}
			holder.setText(R.id.tv_name, record.getName());
			// No linked user means the contact is not registered, so the button becomes an invite.
			// Alpha and enabled are reset because a recycled holder may still carry the faded or
			// disabled state left by an earlier tap.
			if (record.getUser() == null) {
				holder.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_right).setVisibility(View.GONE);
				holder.getView(R.id.iv_follow).setAlpha(1);
				holder.getView(R.id.iv_follow).setBackground(mContext.getResources().getDrawable(R.drawable.selector_btn_uninvite));
				holder.getView(R.id.iv_follow).setEnabled(true);
			} else {
				// Followed users show iv_right instead of the button; unfollowed users get the
				// follow drawable, with alpha and enabled reset for the same recycling reason.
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
				// Runs after the follow-state branch and overrides it, so the logged-in user's own
				// entry never offers a follow button; UserInfoUtil.getUserInfo() must be non-null
				// here.
				if (record.getUser().getUid().equals(UserInfoUtil.getUserInfo().getUserId())) {
					holder.getView(R.id.iv_follow).setVisibility(View.GONE);
					holder.getView(R.id.iv_right).setVisibility(View.VISIBLE);
				}
			}
			// The row tap opens the personal page only for contacts with a linked user;
			// unregistered contacts still trigger onAction.
			holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onAction();
					if (record.getUser() != null) {
						PersonalActivity2.start(mContext, record.getUser().getUid());
					}
				}
			});
			// There are three outcomes. With no user, the button is disabled and the SMS composer
			// opens. A followed user gets a confirmation dialog before action C. Otherwise the
			// button is disabled at once and action Y is sent, which blocks a second tap while the
			// request runs. The unfollow path leaves the button enabled.
			holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View iv_follow) {
					clickListener.onAction();
					if (record.getUser() == null) {
						iv_follow.setEnabled(false);
						sendInviteSms(record.getPhone(), iv_follow);
					} else {
						if (record.getUser().isIsFollow()) {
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
			break;
		case 0:
			// Registering the child click routes taps on the follow-all icon to the adapter's
			// item-child-click listener instead of handling them here.
			holder.addOnClickListener(R.id.iv_friend_all_follow);
			// Only the header whose text is 待添加 shows the tip, the follow-all icon and the line;
			// getTopContent must be non-null for header records.
			if (record.getTopContent().equals("待添加")) {
				holder.getView(R.id.tv_header_tip).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_friend_all_follow).setVisibility(View.VISIBLE);
				holder.getView(R.id.view_header_line).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.tv_header_tip).setVisibility(View.GONE);
				holder.getView(R.id.iv_friend_all_follow).setVisibility(View.GONE);
				holder.getView(R.id.view_header_line).setVisibility(View.GONE);
			}
			holder.setText(R.id.tv_friend_header_title, record.getTopContent());
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the follow (Y) or unfollow (C) request and applies the reply to the record, holder and
	 * button view captured at tap time.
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
				// Re-enables the button that the tap disabled so the user can retry; the toast
				// text depends on which action failed.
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
				// Posted from the completion callback of every request, for both actions.
				EventPoster.postSelectionState(true);
			}

			// For Y, the record's flag is set first so a later bind shows iv_right. The button
			// then swaps to the followed drawable and fades once from alpha 1 to 0 over 1000 ms at
			// a linear rate, and the hide and the true hint event wait for the fade to end. For C,
			// the flag is cleared, iv_follow is deselected and the false event is posted at once.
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
					// The button is not re-shown here; the cleared flag makes the next bind of
					// this row show the follow button.
					holder.setViewSelected(R.id.iv_follow, false);
					ToastUtil.show("已取消关注");
					EventPoster.postHintToggleWithLabel(uid, false, activityTag);
				}
			}
		}, mContext, false), uid, action);
	}

	/**
	 * Opens the platform SMS composer addressed to phoneNum with a prefilled body, then marks the
	 * button as invited. If no app handles ACTION_SENDTO, startActivity throws before the
	 * background changes. The button stays disabled from the tap until the row is bound again.
	 */
	private void sendInviteSms(String phoneNum, View view) {
		Uri uri = Uri.parse("smsto:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "我最近在玩#表情说说#，超好玩的表情分享社区！一起来玩吧～下载地址：https://download.example");
		mContext.startActivity(intent);
		view.setBackgroundResource(R.drawable.selector_btn_invited);
	}

	/**
	 * Each setter only stores its marker; rows already on screen change only after the caller
	 * notifies the adapter and they are rebound.
	 */
	public void setPendingUid(String pendingUid) {
		this.pendingUid = pendingUid;
	}

	public void setAddedUid(String addedUid) {
		this.addedUid = addedUid;
	}

	public void setInvitedUid(String invitedUid) {
		this.invitedUid = invitedUid;
	}
}
