/*
 * Shows another user's profile and lets the viewer report or blacklist them. start passes a
 * UserDetailEntity in the Intent. initData reads it, fills the bound views through showUserInfo,
 * wires the title bar, then asks the server whether the user is blacklisted. The fields
 * inBlackList and blackListButton are shared between the "more" dialog and the network callbacks.
 * The dialog reads the flag to label its button and to pick add or remove. The add and remove
 * callbacks then update both the flag and the label. Age and zodiac sign are derived locally from
 * a "year-month-day" birthday string.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ReportActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.MoreActionDialog;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.systembar.SystemBarHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
	@Bind(R.id.title_bar)
	TitleBarLayout      titleBar;
	@Bind(R.id.iv_avatar)
	SimpleDraweeView    ivAvatar;
	@Bind(R.id.tv_nickname)
	TextView            tvNickname;
	@Bind(R.id.tv_id)
	TextView            tvId;
	@Bind(R.id.iv_phone)
	ImageView           ivPhone;
	@Bind(R.id.iv_weibo)
	ImageView           ivWeibo;
	@Bind(R.id.iv_weixin)
	ImageView           ivWeixin;
	@Bind(R.id.iv_qq)
	ImageView           ivQq;
	@Bind(R.id.tv_describe)
	TextView            tvDescribe;
	@Bind(R.id.tv_sex)
	TextView            tvSex;
	@Bind(R.id.tv_age)
	TextView            tvAge;
	@Bind(R.id.tv_constellation)
	TextView            tvConstellation;
	@Bind(R.id.tv_address)
	TextView            tvAddress;
	@Bind(R.id.tv_verify_reason)
	TextView            mTvVerifyReason;
	@Bind(R.id.iv_sina_avatar)
	SimpleDraweeView    mIvSinaAvatar;
	@Bind(R.id.tv_sina_nickname)
	TextView            mTvSinaNickname;
	@Bind(R.id.tv_sina_verify_reason)
	TextView            mTvSinaVerifyReason;
	@Bind(R.id.ll_user_info_sina)
	LinearLayout        mLlUserInfoSina;
	@Bind(R.id.iv_weixin_avatar)
	SimpleDraweeView    mIvWeixinAvatar;
	@Bind(R.id.tv_weixin_nickname)
	TextView            mTvWeixinNickname;
	@Bind(R.id.tv_weixin_verify_reason)
	TextView            mTvWeixinVerifyReason;
	@Bind(R.id.ll_user_info_weixin)
	LinearLayout        mLlUserInfoWeixin;
	@Bind(R.id.iv_qq_avatar)
	SimpleDraweeView    mIvQqAvatar;
	@Bind(R.id.tv_qq_nickname)
	TextView            mTvQqNickname;
	@Bind(R.id.tv_qq_verify_reason)
	TextView            mTvQqVerifyReason;
	@Bind(R.id.ll_user_info_qq)
	LinearLayout        mLlUserInfoQq;
	@Bind(R.id.iv_vip)
	ImageView           mIvVip;
	@Bind(R.id.rl_avatar)
	RelativeLayout      mRlAvatar;
	@Bind(R.id.iv_vip_sina)
	ImageView           mIvVipSina;
	
	/**
	 * The profile passed in through the Intent, and its uid. userId becomes the target of the
	 * report, blacklist-check, add and remove calls.
	 */
	private           UserDetailEntity userDetail;
	private           String           userId;
	/**
	 * Assigned only when showMoreDialog inflates its view. The add and remove callbacks write to
	 * it, and they can only be started from that dialog, so it is set by the time they run.
	 */
	private           TextView         blackListButton;
	/**
	 * Stays false until fetchBlackListStatus succeeds. If the viewer is not online or the check
	 * fails, the dialog offers "add to blacklist".
	 */
	private           boolean          inBlackList = false;
	/**
	 * Kept from showUserInfo so that tapping the main avatar can show the full image.
	 */
	private           String           avatarUrl;
	
	/**
	 * The entity travels as a Serializable extra under the key "userDetailEntity". initWindow
	 * reads back the same key.
	 */
	public static void start(Context context, UserDetailEntity userDetailEntity){
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("userDetailEntity", userDetailEntity);
		PageSwitchUtil.start(context, intent);
	}
	
	@Override
	protected int getLayoutId(){
		return R.layout.activity_user_info;
	}
	
	/**
	 * The order of steps matters. initWindow sets userId, which loadBlackListStatus sends to the
	 * server. initTitleBar needs titleBar to be bound already. The status-bar padding is applied
	 * to titleBar before its actions are set.
	 */
	@Override
	public void initData(Bundle savedInstanceState){
		SystemBarHelper.immersiveStatusBar(this, 0.0F);
		SystemBarHelper.setHeightAndPadding(this, titleBar);
		initWindow();
		initTitleBar();
		loadBlackListStatus();
	}
	
	private void initWindow(){
		// The extra is cast straight to UserDetailEntity, so the activity needs start or an
		// equivalent Intent that carries it.
		userDetail = (UserDetailEntity) getIntent().getSerializableExtra("userDetailEntity");
		userId = userDetail.getUid();
		showUserInfo(userDetail);
		// On the signed-in user's own profile, the title bar is switched to ActionType.LEFT_IMG.
		// Other profiles keep the layout's default action type.
		if (userId.equals(UserInfoUtil.getCacheUserInfo().getUid())) {
			titleBar.setActionType(TitleBarLayout.ActionType.LEFT_IMG);
		}
	}
	
	/**
	 * The left action closes the page through PageSwitchUtil. The right action opens the report
	 * and blacklist dialog.
	 */
	private void initTitleBar(){
		titleBar.setOnLeftRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				PageSwitchUtil.finish(UserInfoActivity.this);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v){
				showMoreDialog();
			}
		});
	}
	
	private void showUserInfo(UserDetailEntity userDetailEntity){
		FrescoLoad.loadAvatar(ivAvatar, userDetailEntity.getAvatar());
		avatarUrl = userDetailEntity.getAvatar();
		tvNickname.setText(userDetailEntity.getName());
		tvId.setText("ID:" + userDetailEntity.getUid());
		// The verification line shows only for a non-null, non-empty reason, and any other case
		// hides it.
		if (null != userDetailEntity.getVerifiedReason() && !userDetailEntity.getVerifiedReason().equals("")) {
			mTvVerifyReason.setVisibility(View.VISIBLE);
			mTvVerifyReason.setText("表情认证: " + userDetailEntity.getVerifiedReason());
		} else {
			mTvVerifyReason.setVisibility(View.GONE);
		}
		if (userDetailEntity.getType().equals("2") || userDetailEntity.getType().equals("3")) {
			mIvVip.setVisibility(View.VISIBLE);
		} else {
			mIvVip.setVisibility(View.GONE);
		}
		// A summary that is empty or a single space is replaced by a fixed placeholder signature.
		if (!TextUtils.isEmpty(userDetailEntity.getSummary()) && !userDetailEntity.getSummary().equals(" "))
			tvDescribe.setText(userDetailEntity.getSummary());
		else
			tvDescribe.setText("本宝宝暂时还没想到个性的签名");
		// Age and constellation are computed only when a birthday is present. Both parse it as
		// "year-month-day", and a blank birthday leaves both fields empty.
		tvAge.setText(TextUtils.isEmpty(userDetailEntity.getBirthday()) ? "" : calculateAge(userDetailEntity.getBirthday()));
		tvConstellation.setText(TextUtils.isEmpty(userDetailEntity.getBirthday())?"":getConstellation(userDetailEntity.getBirthday()));
		tvAddress.setText(TextUtils.isEmpty(userDetailEntity.getAddress())?"":userDetailEntity.getAddress());
		
		// The phone icon's selected state mirrors isIsPhone. The three social icons are only ever
		// set selected below, never cleared.
		ivPhone.setSelected(userDetailEntity.isIsPhone());
		
		List<UserDetailEntity.ThirdPartyBean> thirdPartyList = userDetailEntity.getThirdParty();
		if (null != thirdPartyList) {
			for (UserDetailEntity.ThirdPartyBean thirdPartyBean : thirdPartyList) {
				// Each linked provider ("QQ", "WX", "SINA") marks its icon and fills its own row
				// with avatar, name and optional verification text. Unknown providers are ignored.
				// Only the Sina branch also toggles mIvVipSina alongside its verification text.
				switch (thirdPartyBean.getProvider()) {
					case "QQ":
						ivQq.setSelected(true);
						mLlUserInfoQq.setVisibility(View.GONE);
						FrescoLoad.loadAvatar(mIvQqAvatar, thirdPartyBean.getAvatar());
						mTvQqNickname.setText(thirdPartyBean.getName());
						if (null != thirdPartyBean.getVerifiedReason() && !thirdPartyBean.getVerifiedReason().equals("")) {
							mTvQqVerifyReason.setVisibility(View.VISIBLE);
							mTvQqVerifyReason.setText("认证信息: " + thirdPartyBean.getVerifiedReason());
						} else {
							mTvQqVerifyReason.setVisibility(View.GONE);
						}
						break;
					case "WX":
						ivWeixin.setSelected(true);
						mLlUserInfoWeixin.setVisibility(View.GONE);
						FrescoLoad.loadAvatar(mIvWeixinAvatar, thirdPartyBean.getAvatar());
						mTvWeixinNickname.setText(thirdPartyBean.getName());
						if (null != thirdPartyBean.getVerifiedReason() && !thirdPartyBean.getVerifiedReason().equals("")) {
							mTvWeixinVerifyReason.setVisibility(View.VISIBLE);
							mTvWeixinVerifyReason.setText("认证信息: " + thirdPartyBean.getVerifiedReason());
						} else {
							mTvWeixinVerifyReason.setVisibility(View.GONE);
						}
						break;
					case "SINA":
						ivWeibo.setSelected(true);
						mLlUserInfoSina.setVisibility(View.VISIBLE);
						FrescoLoad.loadAvatar(mIvSinaAvatar, thirdPartyBean.getAvatar());
						mTvSinaNickname.setText(thirdPartyBean.getName());
						if (null != thirdPartyBean.getVerifiedReason() && !thirdPartyBean.getVerifiedReason().equals("")) {
							mTvSinaVerifyReason.setVisibility(View.VISIBLE);
							mIvVipSina.setVisibility(View.VISIBLE);
							mTvSinaVerifyReason.setText("认证信息: " + thirdPartyBean.getVerifiedReason());
						} else {
							mTvSinaVerifyReason.setVisibility(View.GONE);
							mIvVipSina.setVisibility(View.GONE);
						}
						break;
				}
			}
		}
		// Sex codes: 0 shows "保密", 1 "男", 2 "女", and any other value shows empty text.
		switch (userDetailEntity.getSex()) {
			case 0:
				tvSex.setText("保密");
				break;
			case 1:
				tvSex.setText("男");
				break;
			case 2:
				tvSex.setText("女");
				break;
			default:
				tvSex.setText("");
				break;
		}
	}
	
	private void showMoreDialog(){
		//创建视图
		View moreView = LayoutInflater.from(this).inflate(R.layout.view_user_more, null);
		//创建弹框
		final MoreActionDialog moreDialog = new MoreActionDialog(this, moreView);
		
		// The button label is chosen from inBlackList each time the dialog opens, so it reflects
		// the most recent server answer or toggle.
		blackListButton = (TextView) moreView.findViewById(R.id.tv_black);
		if (inBlackList)
			blackListButton.setText("将ta移除黑名单");
		else
			blackListButton.setText("加入黑名单");
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v){
				switch (v.getId()) {
					case R.id.tv_report:
						ReportActivity.start(UserInfoActivity.this, userId, "3");
						break;
					case R.id.tv_black:
						// Blacklisting needs a signed-in user. checkAndLogin returning false skips
						// the request entirely.
						if (UserInfoUtil.checkAndLogin(UserInfoActivity.this)) {
							if (inBlackList)
								removeFromBlackList();
							else
								addToBlackList();
						}
						break;
				}
				// Each of the three buttons, cancel included, closes the dialog after its action
				// has been started.
				moreDialog.dismiss();
			}
		};
		moreView.findViewById(R.id.tv_report).setOnClickListener(clickListener);
		moreView.findViewById(R.id.tv_black).setOnClickListener(clickListener);
		moreView.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
		//显示弹框
		moreDialog.show();
	}
	
	/**
	 * The status is requested only for an online user, and otherwise inBlackList keeps its default
	 * of false.
	 */
	private void loadBlackListStatus(){
		if (UserInfoUtil.checkNativeUserOnline(this)) {
			fetchBlackListStatus();
		}
	}
	
	private void fetchBlackListStatus(){
		HttpMethods methods = HttpMethods.getInstance();
		
		// Only onNext has an effect, copying the server's Boolean into inBlackList. Start, error
		// and completion are ignored, so a failed check leaves the flag unchanged.
		ResponseSubscriber<Boolean> subscriber = new ResponseSubscriber<>(new ResponseCallback<Boolean>() {
			@Override
			public void onStart(){
			
			}
			
			@Override
			public void onNext(Boolean isBlackList){
				setBlackListStatus(isBlackList);
			}
			
			public void setBlackListStatus(Boolean isBlackList){
				inBlackList = isBlackList;
			}
			
			@Override
			public void onError(String msg){
			
			}
				
			@Override
			public void onCompleted(){
			
			}
		}, this, false);
		// Asynchronous: inBlackList can still be false if the dialog is opened before this reply
		// arrives.
		methods.isBlackList(subscriber, userId);
	}
	
	private void addToBlackList(){
		HttpMethods methods = HttpMethods.getInstance();
		
		// On success the flag and button text flip to the "in blacklist" state. On error only a
		// failure toast appears, and the state is left unchanged.
		ResponseSubscriber<String> subscriber = new ResponseSubscriber<>(new ResponseCallback<String>() {
			@Override
			public void onStart(){
			
			}
			
			@Override
			public void onNext(String result){
				handleAddResult(result);
			}
			
			public void handleAddResult(String result){
				ToastUtil.show("成功加入黑名单");
				blackListButton.setText("将ta移除黑名单");
				inBlackList = true;
			}
			
			@Override
			public void onError(String msg){
				ToastUtil.show("加入失败");
			}
				
			@Override
			public void onCompleted(){
			
			}
		}, this, false);
		methods.blackListAdd(subscriber, userId);
	}
	
	private void removeFromBlackList(){
		HttpMethods methods = HttpMethods.getInstance();
		
		// Mirror of addToBlackList: success clears the flag and restores the "加入黑名单" label.
		ResponseSubscriber<String> subscriber = new ResponseSubscriber<>(new ResponseCallback<String>() {
			@Override
			public void onStart(){
			
			}
			
			@Override
			public void onNext(String result){
				handleRemoveResult(result);
			}
			
			public void handleRemoveResult(String result){
				ToastUtil.show("成功将ta移除黑名单");
				blackListButton.setText("加入黑名单");
				inBlackList = false;
			}
			
			@Override
			public void onError(String msg){
				ToastUtil.show("移除失败");
			}
				
			@Override
			public void onCompleted(){
			
			}
		}, this, false);
		methods.blackListRemove(subscriber, userId);
	}
	
	/**
	 * Uses the first four characters as the year and subtracts one when this year's month and day
	 * are still before the birthday. For a birthday of 2000-8-1, a date in year Y before August 1
	 * gives Y−2001.
	 */
	private String calculateAge(String birthday){
		// 生日[格式:2000-8-1]
		int b_Year = Integer.valueOf(birthday.substring(0, 4));
		
		// Starts from the difference in calendar years. The lines below subtract one if the
		// birthday has not yet come this year.
		int age = DateUtils.getYear(new Date()) - b_Year; // 年 
		// Splitting on "-" needs exactly month and day after the year. A missing part or a
		// non-numeric part throws.
		String data[] = birthday.split("-");
		int b_Month = Integer.valueOf(data[1]);
		int b_Day = Integer.valueOf(data[2]);
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added to compare with the 1–12 month of the
		// birthday. For example, with today at month 3, day 10 and a birthday at month 3, day 15,
		// the day test is true and age drops by one.
		int nowMonth = now.get(Calendar.MONTH) + 1;
		if (nowMonth < b_Month || (nowMonth == b_Month && now.get(Calendar.DAY_OF_MONTH) < b_Day))
			age--;
		return age + "";
	}
	
	/**
	 * Returns the zodiac sign for the month and day of a "year-month-day" birthday. It returns
	 * null when the month is outside 1–12.
	 */
	private String getConstellation(String birthday){
		String data[] = birthday.split("-");
		int month = Integer.valueOf(data[1]);
		int day = Integer.valueOf(data[2]);
		String constellation = null;
		// Each month has one cutoff day, and days from the cutoff to the month's end give the
		// later sign, otherwise the earlier one. For example, month 8, day 23 gives "处女座" and
		// month 8, day 22 gives "狮子座". A day above the upper bound, such as month 2, day 30, falls
		// to the earlier sign.
		switch (month) {
			case 1:
				if (20 <= day && day <= 31)
					constellation = "水瓶座";
				else
					constellation = "摩羯座";
				break;
			case 2:
				if (19 <= day && day <= 29)
					constellation = "双鱼座";
				else
					constellation = "水瓶座";
				break;
			case 3:
				if (21 <= day && day <= 31)
					constellation = "白羊座";
				else
					constellation = "双鱼座";
				
				break;
			case 4:
				if (20 <= day && day <= 30)
					constellation = "金牛座";
				else
					constellation = "白羊座";
				break;
			case 5:
				if (21 <= day && day <= 31)
					constellation = "双子座";
				else
					constellation = "金牛座";
				break;
			case 6:
				if (22 <= day && day <= 30)
					constellation = "巨蟹座";
				else
					constellation = "双子座";
				break;
			case 7:
				if (23 <= day && day <= 31)
					constellation = "狮子座";
				else
					constellation = "巨蟹座";
				break;
			
			case 8:
				if (23 <= day && day <= 31)
					constellation = "处女座";
				else
					constellation = "狮子座";
				break;
			case 9:
				if (23 <= day && day <= 30)
					constellation = "天秤座";
				else
					constellation = "处女座";
				break;
			case 10:
				if (24 <= day && day <= 31)
					constellation = "天蝎座";
				else
					constellation = "天秤座";
				break;
			case 11:
				if (23 <= day && day <= 30)
					constellation = "射手座";
				else
					constellation = "天蝎座";
				break;
			case 12:
				if (22 <= day && day <= 31)
					constellation = "摩羯座";
				else
					constellation = "射手座";
				break;
		}
		return constellation;
	}
	
	
	/**
	 * Called for all four avatar IDs through the listener wiring. Only the main avatar has a case
	 * here: it opens a dialog with the avatarUrl stored by showUserInfo.
	 */
	@OnClick({R.id.iv_avatar, R.id.iv_sina_avatar, R.id.iv_weixin_avatar, R.id.iv_qq_avatar})
	public void onViewClicked(View view){
		switch (view.getId()) {
			case R.id.iv_avatar:
				DialogUtil.showUserAvatarDialog(this, avatarUrl);
				break;
		}
	}
}
