/*
 * Turns a list of chat MessageRecord objects into ListView rows using eight row layouts. The rows
 * are split by whether the message is the user's own and by its kind: text, image, voice clip or
 * tutoring card. getView asks getItemViewType for a type code, then reuses a row or inflates one
 * through a create method that fills a holder and stores it as the view's tag. It then passes the
 * message and holder to the matching bind method. The bind methods share the avatar, send-time and
 * sender-name helpers and read the userMap cache of friends. Image rows and incoming voice rows
 * also start transfers: a record bound in status 3 is moved to status 4, saved, and reported to
 * the registered listener, if any.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.tutor.model.FriendDao;
import com.ralretec.microcampus.ui.tutor.model.FriendInfo;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.TutorDetail;
import com.ralretec.microcampus.ui.tutor.model.TutorRequest;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.microcampus.view.MenuDialog;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.microcampus.view.RoundedImageView;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners are registered through the setOn... methods. A transfer that starts while the matching
 * listener is null is still marked 4 and saved, but no callback is made.
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * onRecordDownloading is fired by startRecordDownload once an incoming clip has moved from
	 * status 3 to 4 and been saved.
	 */
	public interface RecordMessageListener {
		public void onRecordPlay(MessageRecord message, ImageView imageView);

		public void onRecordDownloading(MessageRecord message);
	}

	/**
	 * onImageDownloading comes from startImageDownload and onImageSending from bindMeImage. Each
	 * fires on the status-3 bind of a record, which then switches the record to 4, so later binds
	 * take other branches.
	 */
	public interface ImageMessageListener {
		public void onImageDownloading(MessageRecord message);

		public void onImageSending(MessageRecord message);
	}

	public interface ResendListener {
		public void onResend(MessageRecord message, int position);
	}

	/**
	 * This is the live backing list. getData hands out this same reference and setData replaces
	 * it, so changes made through either need notifyDataSetChanged; setData calls it itself.
	 */
	private ArrayList<MessageRecord> messages;

	private LayoutInflater inflater;

	Activity activity;

	/**
	 * The caller supplies this shared loader; it is used for remote avatars and for local
	 * thumbnails.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * Display options for avatars, taken from the caller; thumbnails use imageOptions instead.
	 */
	private DisplayImageOptions avatarOptions = null;

	ResendListener resendListener;

	RecordMessageListener recordListener;

	/**
	 * Matches the eight codes 0 to 7 that getItemViewType can return besides -1, since ListView
	 * keeps one recycle pool per code.
	 */
	private final int viewTypeCount = 8;

	/**
	 * Codes 0 to 2 and 6 are the user's own text, image, voice and card rows; 3 to 5 and 7 are the
	 * friend versions. getItemViewType maps message types 0, 1, 2 and 5 onto these.
	 */
	private final int myTextType = 0;

	private final int myImageType = 1;

	private final int myRecordType = 2;

	private final int friendTextType = 3;

	private final int friendImageType = 4;

	private final int friendRecordType = 5;

	private final int myCardType = 6;

	private final int friendCardType = 7;

	/**
	 * Options for local thumbnails, built in the constructor with memory caching and RGB_565
	 * decoding.
	 */
	private DisplayImageOptions imageOptions = null;

	private ImageMessageListener imageListener;

	private final String avatarSuffix = "!100.jpg";

	/**
	 * Voice bubble width bounds in pixels, computed once in the constructor from 80 dp and 200 dp.
	 */
	private final int minBubbleWidth;

	private final int maxBubbleWidth;

	/**
	 * Extra pixels added per second of clip length; the constructor shows how it is derived.
	 */
	private final int widthStep;

	/**
	 * Maps friend id to FriendInfo and is filled by loadUsers. It is reloaded when an avatar
	 * lookup misses, and setSenderName reads it right after that lookup.
	 */
	private Map<Long, FriendInfo> userMap = null;

	public MessageAdapter(Activity paramActivity, ArrayList<MessageRecord> paramArrayList, ImageLoader paramImageLoader,
			DisplayImageOptions paramDisplayImageOptions) {
		this.activity = paramActivity;
		this.messages = paramArrayList;
		this.inflater = LayoutInflater.from(this.activity);
		this.imageLoader = paramImageLoader;
		this.avatarOptions = paramDisplayImageOptions;
		this.minBubbleWidth = SystemUiUtils.dpToPx(this.activity, 80);
		this.maxBubbleWidth = SystemUiUtils.dpToPx(this.activity, 200);
		// Example: if dpToPx returns 160 and 400 for 80 and 200 dp, the step is (400 - 160) / 59 =
		// 4.07, truncated to 4. A 10-second clip then gets 160 + 10 * 4 = 200 px and a 60-second
		// clip 400 px.
		this.widthStep = ((int) (1.0F * (this.maxBubbleWidth - this.minBubbleWidth) / 59.0F));
		// Always true here, since the field starts null; the options are built once per adapter.
		if (this.imageOptions == null) {
			BitmapFactory.Options localOptions = new BitmapFactory.Options();
			localOptions.inDensity = paramActivity.getResources().getDisplayMetrics().densityDpi;
			localOptions.inPurgeable = true;
			localOptions.inInputShareable = true;
			// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
			localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			// resetViewBeforeLoading clears a recycled ImageView before the new thumbnail arrives.
			// Without it, a reused row would briefly show the previous message's picture.
			this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).decodingOptions(localOptions).build();
		}
		// userMap must exist before any bind runs, because setSenderName and bindFriendAvatar
		// dereference it.
		loadUsers();
	}

	/**
	 * Rebuilds userMap from every friend FriendDao returns, keyed by id; a later friend with the
	 * same id replaces an earlier one. The map is replaced, not merged, so friends no longer
	 * stored drop out.
	 */
	private void loadUsers() {
		ArrayList<FriendInfo> users = FriendDao.getInstance(this.activity).getAll();
		int count = users.size();
		// The map is created before the empty check, so an empty friend list still leaves a
		// usable, empty map.
		userMap = new HashMap<Long, FriendInfo>(count);
		if ((users == null) || (count <= 0)) {
			return;
		}
		for (int i = 0; i < count; i++) {
			FriendInfo friend = users.get(i);

			userMap.put(Long.valueOf(friend.getId()), friend);
		}
	}

	/**
	 * Starts from the default drawable so a recycled row does not keep the previous sender's
	 * avatar while the new one loads or when no URL exists.
	 */
	private void bindAvatar(MessageRecord message, ImageView avatar) {
		avatar.setImageResource(R.drawable.avatar_find_default);
		
		// A message counts as the user's own only if it is flagged so and its sender id equals the
		// login name parsed as a long, or equals -1; parseLong throws if the login name is not
		// numeric. Any other message, including a flagged one from another id, gets the friend
		// avatar path.
		if ((message.getIsMyMessage() == 1)
				&& ((message.getSenderId() == Long.parseLong(UserPreferences.getInstance().getLoginName())) || (message
						.getSenderId() == -1L)) ) {
			bindMyAvatar(avatar);
		} else {
			bindFriendAvatar(avatar, message.getSenderId());
		}
	}

	/**
	 * Looks the sender up in userMap and reloads the whole map once on a miss, so friends added
	 * after construction are found. An id still missing leaves the default avatar, and this call
	 * sets no click listener. A found avatar gets the fixed size suffix appended before loading.
	 */
	private void bindFriendAvatar(ImageView paramImageView, long paramLong) {
		FriendInfo localFriendInfo = this.userMap.get(Long.valueOf(paramLong));
		if (localFriendInfo == null) {
			loadUsers();
			localFriendInfo = this.userMap.get(Long.valueOf(paramLong));
		}
		if (localFriendInfo != null) {
			String str1 = localFriendInfo.getName();
			long l = localFriendInfo.getId();
			String str2 = localFriendInfo.getAvatar() + "!100.jpg";
			localFriendInfo.getType();
			paramImageView.setOnClickListener(new EmptyClickListener(this));
			// Only URLs containing "http" reach the loader; anything else keeps the default
			// drawable set in bindAvatar.
			if ((str2 != null) && (str2.contains("http"))) {
				this.imageLoader.displayImage(str2, paramImageView, this.avatarOptions);
			}
		}
	}

	private void bindMyAvatar(ImageView paramImageView) {
		// Follows the same rule as friend avatars: the stored photo URL is loaded only when it
		// contains "http".
		String str = UserPreferences.getInstance().getUserPhotoUrl();
		paramImageView.setOnClickListener(new PersonalHomeClickListener(this));
		if ((str != null) && (str.contains("http"))) {
			this.imageLoader.displayImage(str, paramImageView, this.avatarOptions);
		}
	}

	/**
	 * The card text holds a TutorDetail as JSON. An empty text returns early, so the time,
	 * subject, title and click listener are not set by this call.
	 */
	private void bindMeCard(MessageRecord message, MeCardHolder holder) {
		bindSendTime(message, holder.sendTime);
		bindAvatar(message, holder.avatar);
		if (TextUtils.isEmpty(message.getText())) {
			return;
		}
		final TutorDetail detail = JSON.parseObject(message.getText(), TutorDetail.class);
		holder.time.setText(detail.getTutorialTime());
		holder.subject.setText(detail.getEnjoyLessons());
		holder.title.setText(detail.getTitle());
		holder.rootView.setOnClickListener(new MyPublishPreviewClickListener(this, detail));
	}

	/**
	 * The thumbnail always loads from the local image directory, and the status then decides the
	 * overlay and handlers. Status 2 shows the resend button, 3 calls onImageSending, 4 shows
	 * saved progress, 1 enables preview and copy, and any other value hides the overlay.
	 */
	private void bindMeImage(MessageRecord message, ImageHolder holder, int imagePosition) {
		bindSendTime(message, holder.sendTime);
		bindAvatar(message, holder.avatar);

		this.imageLoader.displayImage("file:///" + getCompleteImageFilePath(message.getThumbnail()), holder.thumbnail,
				this.imageOptions, new RoundedImageLoadListener(this, holder));

		switch (message.getStatus()) {
		case 2:
			holder.shadowLayout.setVisibility(View.GONE);
			holder.resendButton.setVisibility(View.VISIBLE);
			holder.resendButton.setOnClickListener(new ResendClickListener(message, imagePosition));
			holder.thumbnail.setOnLongClickListener(null);
			holder.thumbnail.setOnClickListener(null);
			break;
		// Status 4 restores the progress the record already holds, so a row scrolled back into
		// view shows its current percentage instead of 0.
		case 4:
			holder.resendButton.setVisibility(View.INVISIBLE);
			holder.thumbnail.setOnLongClickListener(null);
			holder.thumbnail.setOnClickListener(null);
			setUploadImageProgress(holder, message, message.getProgress());
			break;
		// The record is set to 4 and saved right after the listener call, so this branch runs only
		// on the first bind and later binds take the status-4 branch.
		case 3:
			holder.resendButton.setVisibility(View.INVISIBLE);
			setUploadImageProgress(holder, message, 0);
			if (imageListener != null) {
				imageListener.onImageSending(message);
			}
			holder.thumbnail.setOnLongClickListener(null);
			holder.thumbnail.setOnClickListener(null);
			message.setStatus(4);
			MessageRecordDbHelper.getInstance().save(message);
			break;
		// Only images in status 1 get tap-to-preview and long-press copy. The position captured
		// here is the adapter index at bind time.
		case 1:
			holder.resendButton.setVisibility(View.INVISIBLE);
			holder.shadowLayout.setVisibility(View.GONE);
			holder.thumbnail.setOnClickListener(new PositionClickListener(this, message, imagePosition));
			holder.thumbnail.setOnLongClickListener(new ImageCopyListener(message));
			break;
		default:
			holder.shadowLayout.setVisibility(View.GONE);
			holder.resendButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Outgoing voice rows have no transfer state: only status 2 differs, showing the resend
	 * button. Taps go to TutorRecordClickListener whatever the status.
	 */
	private void bindMeRecord(MessageRecord message, RecordHolder holder, int imagePosition) {
		bindSendTime(message, holder.sendTime);
		bindAvatar(message, holder.avatar);
		int duration = message.getDuration();
		holder.durationText.setText(duration + "\"");
		// Clips of 1 second or less use minBubbleWidth; longer clips grow by widthStep
		// per second.
		if (duration > 1) {
			ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
			// The width is not capped at maxBubbleWidth; it keeps growing with the duration.
			int width = this.minBubbleWidth + duration * this.widthStep;
			params.width = width;
			holder.contentLayout.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
			params.width = this.minBubbleWidth;
			holder.contentLayout.setLayoutParams(params);
		}
		holder.contentLayout.setOnClickListener(new TutorRecordClickListener(this, message, holder));
		switch (message.getStatus()) {
		case 2:
			holder.resendButton.setVisibility(View.VISIBLE);
			holder.resendButton.setOnClickListener(new ResendClickListener(message, imagePosition));
			break;
		default:
			holder.resendButton.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * EmojiManager turns the text into a styled string for display, while the long-press copy
	 * listener keeps the raw text.
	 */
	private void bindMeText(MessageRecord message, TextHolder holder, int messagePosition) {
		bindSendTime(message, holder.sendTime);
		bindAvatar(message, holder.avatar);
		SpannableStringBuilder text = EmojiManager.getInstace().getExpressionString(this.activity, message.getText(),
				1);
		holder.text.setText(text);
		holder.text.setOnLongClickListener(new TextCopyListener(message.getText()));
		switch (message.getStatus()) {
		case 2:
			holder.resendButton.setVisibility(View.VISIBLE);
			holder.resendButton.setOnClickListener(new ResendClickListener(message, messagePosition));
			break;
		default:
			holder.resendButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only records with showSendTime 1 show a time header. Visibility is set on both paths because
	 * the view may be recycled.
	 */
	private void bindSendTime(MessageRecord message, TextView sendTime) {
		if (message.getShowSendTime() == 1) {
			sendTime.setVisibility(View.VISIBLE);
			String time = StringDateUtils.getMessageTime(message.getSendTime());
			sendTime.setText(time);
		} else {
			sendTime.setVisibility(View.GONE);
		}
	}

	/**
	 * Each create method inflates one row layout, copies its child views into the holder and
	 * stores the holder as the view's tag. getView later reads the tag to reuse the row without
	 * further lookups. Inflating with a null parent means the root's XML layout params are not
	 * applied.
	 */
	private View createFriendCardView(FriendCardHolder holder) {
		View view = this.inflater.inflate(R.layout.item_chat_findtutor_friend_msg, null);
		holder.title = ((TextView) view.findViewById(R.id.text_title));
		holder.grade = ((TextView) view.findViewById(R.id.text_grade));
		holder.subject = ((TextView) view.findViewById(R.id.text_subject));
		holder.address = ((TextView) view.findViewById(R.id.text_address));
		holder.avatar = ((ImageView) view.findViewById(R.id.image_chat_avatar));
		holder.sendTime = ((TextView) view.findViewById(R.id.text_chat_sendtime));
		holder.friendName = ((TextView) view.findViewById(R.id.text_chat_firend_name));
		holder.rootView = view;
		view.setTag(holder);
		return view;
	}

	/**
	 * The incoming image layout sets no resend button, so holders built here leave resendButton
	 * null; bindFriendImage, the only binder they reach, never uses it.
	 */
	private View createFriendImageView(ImageHolder holder) {
		View view = this.inflater.inflate(R.layout.item_chat_friend_image_msg, null);
		holder.sendTime = ((TextView) view.findViewById(R.id.text_chat_sendtime));
		holder.avatar = ((ImageView) view.findViewById(R.id.image_chat_avatar));
		holder.thumbnail = ((RoundedImageView) view.findViewById(R.id.image_chat_thumbnails));
		holder.shadowLayout = view.findViewById(R.id.layout_chat_image_shadow);
		holder.progressBar = ((ProgressBar) view.findViewById(R.id.progress_small));
		holder.progressText = ((TextView) view.findViewById(R.id.text_progress_value));
		holder.friendName = ((TextView) view.findViewById(R.id.text_chat_firend_name));
		view.setTag(holder);
		return view;
	}

	/**
	 * contentView and text point to the same view. bindFriendText puts the long-press handler on
	 * contentView, which the outgoing text layout leaves null.
	 */
	private View createFriendTextView(TextHolder holder) {
		View view = inflater.inflate(R.layout.item_chat_friend_text_msg, null);
		holder.sendTime = ((TextView) view.findViewById(R.id.text_chat_sendtime));
		holder.avatar = ((ImageView) view.findViewById(R.id.image_chat_avatar));
		holder.friendName = ((TextView) view.findViewById(R.id.text_chat_firend_name));
		holder.text = ((TextView) view.findViewById(R.id.text_chat_text));
		holder.contentView = view.findViewById(R.id.text_chat_text);
		view.setTag(holder);
		return view;
	}

	/**
	 * The card text holds a TutorRequest as JSON. The grade is set only when it is non-empty, with
	 * every "null" substring removed, so a recycled row keeps its previous grade when the new one
	 * is empty.
	 */
	private void bindFriendCard(MessageRecord message, FriendCardHolder holder) {
		bindSendTime(message, holder.sendTime);
		bindAvatar(message, holder.avatar);
		if (TextUtils.isEmpty(message.getText())) {
			return;
		}
		TutorRequest tutorRequest = JSON.parseObject(message.getText(), TutorRequest.class);
		String gradeText = tutorRequest.getChildrenGrade();
		if (!TextUtils.isEmpty(gradeText)){
			holder.grade.setText(tutorRequest.getChildrenGrade().replace("null", ""));
		}
		holder.subject.setText(tutorRequest.getTutorialLessons());
		holder.title.setText(tutorRequest.getTitle());
		holder.address.setText(tutorRequest.getTutorialAddress());
		holder.rootView.setOnClickListener(new TutorPreviewClickListener(this, tutorRequest));
	}

	/**
	 * Builds the user's own card row; friendName is looked up here, but bindMeCard never fills it.
	 */
	private View createMeCardView(MeCardHolder holder) {
		View view = this.inflater.inflate(R.layout.item_chat_findtutor_me_msg, null);
		holder.title = ((TextView) view.findViewById(R.id.text_title));
		holder.time = ((TextView) view.findViewById(R.id.text_time));
		holder.subject = ((TextView) view.findViewById(R.id.text_subject));
		holder.avatar = ((ImageView) view.findViewById(R.id.image_chat_avatar));
		holder.sendTime = ((TextView) view.findViewById(R.id.text_chat_sendtime));
		holder.friendName = ((TextView) view.findViewById(R.id.text_chat_firend_name));
		holder.rootView = view;
		view.setTag(holder);
		return view;
	}

	/**
	 * Only the outgoing image layout has a resend button; friendName stays null here.
	 */
	private View createMeImageView(ImageHolder holder) {
		View view = this.inflater.inflate(R.layout.item_chat_me_image_msg, null);
		holder.sendTime = ((TextView) view.findViewById(R.id.text_chat_sendtime));
		holder.avatar = ((ImageView) view.findViewById(R.id.image_chat_avatar));
		holder.thumbnail = ((RoundedImageView) view.findViewById(R.id.image_chat_thumbnails));
		holder.shadowLayout = view.findViewById(R.id.layout_chat_image_shadow);
		holder.progressBar = ((ProgressBar) view.findViewById(R.id.progress_small));
		holder.progressText = ((TextView) view.findViewById(R.id.text_progress_value));
		holder.resendButton = ((ImageView) view.findViewById(R.id.btn_resend));
		view.setTag(holder);
		return view;
	}

	/**
	 * The outgoing voice layout sets no progressBar or friendName, and bindMeRecord never touches
	 * either.
	 */
	private View createMeRecordView(RecordHolder holder) {
		View view = this.inflater.inflate(R.layout.item_chat_me_record_msg, null);
		holder.sendTime = ((TextView) view.findViewById(R.id.text_chat_sendtime));
		holder.avatar = ((ImageView) view.findViewById(R.id.image_chat_avatar));
		holder.resendButton = ((ImageView) view.findViewById(R.id.btn_resend));
		holder.durationText = ((TextView) view.findViewById(R.id.text_record_timeLength));
		holder.picture = ((ImageView) view.findViewById(R.id.image_record_pic));
		holder.contentLayout = view.findViewById(R.id.layout_chat_content);
		view.setTag(holder);
		return view;
	}

	private View createMeTextView(TextHolder holder) {
		View view = inflater.inflate(R.layout.item_chat_me_text_msg, null);
		holder.sendTime = ((TextView) view.findViewById(R.id.text_chat_sendtime));
		holder.avatar = ((ImageView) view.findViewById(R.id.image_chat_avatar));
		holder.text = ((TextView) view.findViewById(R.id.text_chat_text));
		holder.resendButton = ((ImageView) view.findViewById(R.id.btn_resend));
		view.setTag(holder);
		return view;
	}

	/**
	 * Incoming voice rows need the progress bar and resend button because bindFriendRecord toggles
	 * both by status.
	 */
	private View createFriendRecordView(RecordHolder paramRecordHolder) {
		View localView = this.inflater.inflate(R.layout.item_chat_friend_record_msg, null);
		paramRecordHolder.sendTime = ((TextView) localView.findViewById(R.id.text_chat_sendtime));
		paramRecordHolder.avatar = ((ImageView) localView.findViewById(R.id.image_chat_avatar));
		paramRecordHolder.durationText = ((TextView) localView.findViewById(R.id.text_record_timeLength));
		paramRecordHolder.picture = ((ImageView) localView.findViewById(R.id.image_record_pic));
		paramRecordHolder.friendName = ((TextView) localView.findViewById(R.id.text_chat_firend_name));
		paramRecordHolder.contentLayout = localView.findViewById(R.id.layout_chat_content);
		paramRecordHolder.progressBar = ((ProgressBar) localView.findViewById(R.id.progress_small));
		paramRecordHolder.resendButton = ((ImageView) localView.findViewById(R.id.btn_resend));
		localView.setTag(paramRecordHolder);
		return localView;
	}
	
	/**
	 * Status picks the row state. Status 2 shows the retry button and sends taps to
	 * ItemClickListener, 1 sends taps to MessageClickListener, 3 starts the download and 4 shows
	 * the spinner with taps off. The default branch only hides the spinner.
	 */
	private void bindFriendRecord(MessageRecord message, RecordHolder holder) {
		bindSendTime(message, holder.sendTime);
		bindAvatar(message, holder.avatar);

		// bindAvatar has already reloaded userMap on a miss, so the name lookup sees friends added
		// since construction.
		setSenderName(message.getChatType(), holder.friendName, message.getSenderId());
		int duration = message.getDuration();

		holder.durationText.setText(duration + "\"");
		if (duration > 1) {
			ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
			int width = this.minBubbleWidth + this.widthStep * message.getDuration();
			params.width = width;
			holder.contentLayout.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
			params.width = this.minBubbleWidth;
			holder.contentLayout.setLayoutParams(params);
		}

		switch (message.getStatus()) {
		case 2:
			holder.resendButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.contentLayout.setClickable(true);
			// setClickable(true) is needed because status 4 and startRecordDownload turn clicking
			// off on this possibly recycled layout.
			holder.contentLayout.setOnClickListener(new ItemClickListener(this, holder, message));
			break;
		case 1:
			holder.resendButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.contentLayout.setClickable(true);
			holder.contentLayout.setOnClickListener(new MessageClickListener(this, message, holder));
			break;
		case 3:
			startRecordDownload(holder, message);
			break;
		case 4:
			holder.resendButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.contentLayout.setClickable(false);
			break;
		default:
			holder.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Displays like outgoing text, plus a sender name for chat types 1 and 4; incoming text has no
	 * status states.
	 */
	private void bindFriendText(MessageRecord paramMessageRecord, TextHolder paramTextHolder) {
		bindSendTime(paramMessageRecord, paramTextHolder.sendTime);
		bindAvatar(paramMessageRecord, paramTextHolder.avatar);
		setSenderName(paramMessageRecord.getChatType(), paramTextHolder.friendName, paramMessageRecord.getSenderId());
		SpannableStringBuilder localSpannableStringBuilder = EmojiManager.getInstace().getExpressionString(
				this.activity, paramMessageRecord.getText(), 1);
		paramTextHolder.text.setText(localSpannableStringBuilder);
		paramTextHolder.contentView.setOnLongClickListener(new TextCopyListener(paramMessageRecord.getText()));
	}

	/**
	 * Status 1 loads the local thumbnail and enables preview and copy, 2 shows the broken-download
	 * drawable, 3 starts a download and 4 keeps the shadow overlay up.
	 */
	private void bindFriendImage(MessageRecord message, ImageHolder holder, int imagePosition) {
		bindSendTime(message, holder.sendTime);
		bindAvatar(message, holder.avatar);

		setSenderName(message.getChatType(), holder.friendName, message.getSenderId());
		switch (message.getStatus()) {
		case 1:
			holder.shadowLayout.setVisibility(View.GONE);
			this.imageLoader.displayImage("file:///" + getCompleteImageFilePath(message.getThumbnail()), holder.thumbnail,
					this.imageOptions, new RoundedThumbnailLoadListener(this, holder));

			// The background is cleared so the placeholder from startImageDownload or the status-2
			// drawable does not show around the finished image.
			holder.thumbnail.setBackgroundDrawable(null);
			holder.thumbnail.setOnClickListener(new RecordPositionClickListener(this, message, imagePosition));
			holder.thumbnail.setOnLongClickListener(new ImageCopyListener(message));
			break;
		case 2:
			// The bitmap is cleared and a drawable shown instead; taps go to
			// TutorDetailClickListener, which receives the holder and record.
			holder.thumbnail.setBackgroundResource(R.drawable.downloadimage_break);
			holder.thumbnail.setImageBitmap(null);
			holder.shadowLayout.setVisibility(View.GONE);
			holder.thumbnail.setOnClickListener(new TutorDetailClickListener(this, holder, message));

			holder.thumbnail.setOnLongClickListener(null);
			break;
		case 3:
			startImageDownload(holder, message);
			break;
		case 4:
			holder.thumbnail.setOnLongClickListener(null);
			holder.thumbnail.setOnClickListener(null);
			setDownloadImageProgress(holder, message, message.getProgress());
			break;
		default:
			holder.shadowLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Download progress is shown only by making the shadow overlay visible over the thumbnail.
	 */
	private void setDownloadImageProgress(ImageHolder holder, MessageRecord message, int progress) {
		holder.shadowLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Upload progress appears as a whole percentage, e.g. a progress of 45 shows "45%".
	 */
	private void setUploadImageProgress(ImageHolder holder, MessageRecord message, int progress) {
		holder.shadowLayout.setVisibility(View.VISIBLE);
		holder.progressText.setText(progress + "%");
	}

	/**
	 * Called from bindFriendImage on status 3. It shows the placeholder, removes the handlers and
	 * raises the overlay. It then marks the record 4 and saves it before notifying, so rebinds
	 * while the listener works stay in the progress state.
	 */
	void startImageDownload(ImageHolder holder, MessageRecord message) {
		holder.thumbnail.setBackgroundResource(R.drawable.downloadimage_default);
		holder.thumbnail.setImageBitmap(null);
		holder.thumbnail.setOnLongClickListener(null);
		holder.thumbnail.setOnClickListener(null);
		setDownloadImageProgress(holder, message, 0);
		message.setStatus(4);
		MessageRecordDbHelper.getInstance(this.activity).save(message);
		if (this.imageListener != null){
			this.imageListener.onImageDownloading(message);
		}
	}

	/**
	 * Voice counterpart of startImageDownload: spinner on, taps off, record saved as 4, then
	 * onRecordDownloading.
	 */
	void startRecordDownload(RecordHolder paramRecordHolder, MessageRecord paramMessageRecord) {
		paramRecordHolder.resendButton.setVisibility(View.GONE);
		paramRecordHolder.progressBar.setVisibility(View.VISIBLE);
		paramRecordHolder.contentLayout.setClickable(false);
		paramMessageRecord.setStatus(4);
		MessageRecordDbHelper.getInstance(this.activity).save(paramMessageRecord);
		if (this.recordListener != null) {
			this.recordListener.onRecordDownloading(paramMessageRecord);
		}
	}

	/**
	 * Image names in records are relative to the app's image directory and are joined to it by
	 * plain string concatenation.
	 */
	private String getCompleteImageFilePath(String path) {
		return MicroCampusApp.getInstance().getImageDir() + path;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<MessageRecord> getData() {
		return this.messages;
	}

	public int getCount() {
		return this.messages.size();
	}

	public MessageRecord getItem(int i) {
		return (MessageRecord) this.messages.get(i);
	}

	/**
	 * Ids are positions, so they change whenever rows are inserted or removed above.
	 */
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Returns -1 for a null record or for a message type other than 0, 1, 2 or 5. ListView treats
	 * -1 as its ignore type, so those rows are never recycled.
	 */
	@Override
	public int getItemViewType(int position) {
		MessageRecord message = getItem(position);
		int type = -1;
		if (message == null) {
			return type;
		} 
		if (message.getIsMyMessage() == 1) {
			switch (message.getType()) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 5:
				type = 6;
				break;
			}
		} else {
			switch (message.getType()) {
			case 0:
				type = 3;
				break;
			case 1:
				type = 4;
				break;
			case 2:
				type = 5;
				break;
			case 5:
				type = 7;
				break;
			}
		}
		return type;
	}

	public int getViewTypeCount() {
		return this.viewTypeCount;
	}

	/**
	 * Gets the type code, reuses convertView only when its holder maps to that code, and otherwise
	 * inflates a new row before binding. Rows of type -1 return the given view or an empty View.
	 */
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		TextHolder textHolder = null;
		ImageHolder imageHolder = null;
		RecordHolder recordHolder = null;
		MeCardHolder meCardHolder = null;
		FriendCardHolder friendCardHolder = null;
		MessageRecord message = (MessageRecord) this.messages.get(position);
		int type = getItemViewType(position);
		if (type == -1) {
			return convertView != null ? convertView : new View(this.activity);
		}
		if (convertView != null) {
			// The holder class is mapped to a code using the outgoing-side constants and compared
			// with the requested type. Only a mismatch drops the view and forces a new inflation.
			Object convertTag = convertView.getTag();
			int convertType = -1;
			if (convertTag != null) {
				if ((convertTag instanceof TextHolder)) {
					convertType = this.myTextType;
				} else if ((convertTag instanceof ImageHolder)) {
					convertType = this.myImageType;
				} else if ((convertTag instanceof RecordHolder)) {
					convertType = this.myRecordType;
				} else if ((convertTag instanceof FriendCardHolder)) {
					convertType = this.myCardType;
				} else if ((convertTag instanceof FriendCardHolder)) {
					convertType = this.friendCardType;
				}
				if (convertType != type) {
					convertView = null;
				}
			}
		}
		if (convertView == null) {
			switch (type) {
			case 0:
				textHolder = new TextHolder();
				convertView = createMeTextView(textHolder);
				break;
			case 1:
				imageHolder = new ImageHolder();
				convertView = createMeImageView(imageHolder);
				break;
			case 2:
				recordHolder = new RecordHolder();
				convertView = createMeRecordView(recordHolder);
				break;
			case 3:
				textHolder = new TextHolder();
				convertView = createFriendTextView(textHolder);
				break;
			case 4:
				imageHolder = new ImageHolder();
				convertView = createFriendImageView(imageHolder);
				break;
			case 5:
				recordHolder = new RecordHolder();
				convertView = createFriendRecordView(recordHolder);
				break;
			case 6:
				meCardHolder = new MeCardHolder();
				convertView = createMeCardView(meCardHolder);
				break;
			case 7:
				friendCardHolder = new FriendCardHolder();
				convertView = createFriendCardView(friendCardHolder);
				break;
			}
		} else {
			// The tag is cast to the holder class that the requested type's create method builds.
			switch (type) {
			case 0:
			case 3:
				textHolder = (TextHolder) convertView.getTag();
				break;
			case 1:
			case 4:
				imageHolder = (ImageHolder) convertView.getTag();
				break;
			case 2:
			case 5:
				recordHolder = (RecordHolder) convertView.getTag();
				break;
			case 6:
				meCardHolder = (MeCardHolder) convertView.getTag();
				break;
			case 7:
				friendCardHolder = (FriendCardHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 0:
			bindMeText(message, textHolder, position);
			break;
		case 1:
			bindMeImage(message, imageHolder, position);
			break;
		case 2:
			bindMeRecord(message, recordHolder, position);
			break;
		case 3:
			bindFriendText(message, textHolder);
			break;
		case 4:
			bindFriendImage(message, imageHolder, position);
			break;
		case 5:
			bindFriendRecord(message, recordHolder);
			break;
		case 6:
			bindMeCard(message, meCardHolder);
			break;
		case 7:
			bindFriendCard(message, friendCardHolder);
			break;
		}
		return convertView;
	}

	/**
	 * A local preview is resolved against the image directory; anything containing "http" passes
	 * through as a URL. PreviewActivity is started for a result with request code 12, carrying the
	 * record and its row position.
	 */
	void openImagePreview(MessageRecord message, int paramInt) {
		ArrayList<String> imagePathList = new ArrayList<String>();
		// getPreview must not be null here, or contains throws.
		if (!message.getPreview().contains("http") ){
			imagePathList.add(getCompleteImageFilePath(message.getPreview()));
		} else {
			imagePathList.add(message.getPreview());
		}
		Intent localIntent = new Intent(this.activity, PreviewActivity.class);
		localIntent.putExtra("message", message);
		localIntent.putExtra("position", paramInt);
		localIntent.putStringArrayListExtra("image_file_path_list", imagePathList);
		localIntent.putExtra("current_image_position", 1);
		this.activity.startActivityForResult(localIntent, 12);
	}

	/**
	 * Replaces the list reference and refreshes every row.
	 */
	public void setData(ArrayList<MessageRecord> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	public void setOnImageMessageListener(ImageMessageListener paramImageMessagListener) {
		this.imageListener = paramImageMessagListener;
	}

	public void setOnRecordMessageListener(RecordMessageListener paramRecordMessageListener) {
		this.recordListener = paramRecordMessageListener;
	}

	public void setOnResendListener(ResendListener paramResendListener) {
		this.resendListener = paramResendListener;
	}

	/**
	 * Only chat types 1 and 4 show the sender's name, followed by a colon. Senders missing from
	 * userMap show no name.
	 */
	private void setSenderName(int chatType, TextView friendName, long senderId) {
		FriendInfo friend = this.userMap.get(Long.valueOf(senderId));
		if (((chatType == 1) || (chatType == 4)) && (friend != null)) {
			friendName.setVisibility(View.VISIBLE);
			String name = friend.getName();
			friendName.setText(name + ":");
		} else {
			friendName.setVisibility(View.GONE);
		}
	}

	/**
	 * Long-pressing an image offers a one-item copy menu only when the preview file exists in the
	 * image directory. It returns false otherwise, so the long press is not consumed.
	 */
	class ImageCopyListener implements View.OnLongClickListener {

		private final String copyPrompt = "确定复制这张图片？";

		final MessageAdapter adapter = MessageAdapter.this;

		MessageRecord record;

		public ImageCopyListener(MessageRecord record) {
			this.record = record;
		}

		@Override
		public boolean onLongClick(View paramView) {
			boolean bln = false;
			String thumnail = this.record.getPreview();
			if (TextUtils.isEmpty(thumnail)) {
				return bln;
			}
			File localFile = new File(MicroCampusApp.getInstance().getImageDir(), thumnail);
			// Requires a regular file; a missing file or a directory of that name shows no menu.
			if ((localFile.exists()) && (localFile.isFile())) {
				MenuDialog localDialog = new MenuDialog(MessageAdapter.this.activity);
				localDialog.setMenuTitle("图片");
				String s = "复制";
				String[] c = new String[] { s };
				
				localDialog.setMenuItems(c,
						new CopyThumbnailDialogListener(this, localDialog, thumnail));
				localDialog.show();
				bln = true;
			}
			return bln;
		}
	}

	/**
	 * Asks for confirmation before resending. The record and position are fixed when the row is
	 * bound, so the position is the adapter index at that moment.
	 */
	class ResendClickListener implements View.OnClickListener {
		final MessageAdapter adapter = MessageAdapter.this;

		MessageRecord record;

		int position;

		public ResendClickListener(MessageRecord record, int position) {
			this.record = record;
			this.position = position;
		}

		@Override
		public void onClick(View paramView) {
			Resources localResources = MessageAdapter.this.activity.getResources();
			String message = localResources.getString(R.string.dialog_resend_message);
			String no = localResources.getString(R.string.no);
			String yes = localResources.getString(R.string.yes);
			PromptDialog promptDialog = new PromptDialog(MessageAdapter.this.activity, "提示", message, no, yes);
			
			promptDialog.setMyDialogInterface(new StatusConfirmListener(this, promptDialog));
			promptDialog.show();
		}
	}

	/**
	 * Holder for incoming tutoring-card rows, filled by createFriendCardView.
	 */
	private static class FriendCardHolder {
		public TextView title;
		public TextView grade;
		public TextView subject;
		public TextView address;
		public ImageView avatar;
		public TextView sendTime;
		public TextView friendName;
		public View rootView;
	}

	/**
	 * Shared by outgoing and incoming image rows; which fields are set depends on the create
	 * method that built the row.
	 */
	public static class ImageHolder {
		public TextView sendTime;
		public ImageView avatar;
		public RoundedImageView thumbnail;
		public View shadowLayout;
		public ProgressBar progressBar;
		public TextView progressText;
		public ImageView resendButton;
		public TextView friendName;
	}

	/**
	 * Holder for the user's own card rows, filled by createMeCardView.
	 */
	private static class MeCardHolder {
		public TextView title;
		public TextView time;
		public TextView subject;
		public TextView sendTime;
		public TextView friendName;
		public ImageView avatar;
		public View rootView;
	}

	/**
	 * Shared by both voice layouts. The outgoing layout leaves progressBar and friendName null.
	 */
	static class RecordHolder {
		public View contentLayout;
		public TextView durationText;
		public ImageView resendButton;
		public ImageView avatar;
		public ImageView picture;
		public ProgressBar progressBar;
		public TextView friendName;
		public TextView sendTime;

		/**
		 * Still callable from MessageAdapter, since an enclosing class may use a nested class's
		 * private constructor.
		 */
		private RecordHolder() {
		}
	}

	/**
	 * Shared by both text layouts; only the incoming one sets contentView and friendName, and only
	 * the outgoing one sets resendButton.
	 */
	private static class TextHolder {
		public ImageView avatar;
		public TextView text;
		public ImageView resendButton;
		public TextView sendTime;
		public TextView friendName;
		public View contentView;
	}

	/**
	 * Long-pressing a text bubble always shows a one-item copy menu and consumes the event by
	 * returning true.
	 */
	class TextCopyListener implements View.OnLongClickListener {

		private final String copyPrompt = "确定复制消息？";

		final MessageAdapter adapter = MessageAdapter.this;

		CharSequence text;

		public TextCopyListener(CharSequence text) {
			this.text = text;
		}

		@Override
		public boolean onLongClick(View paramView) {
			MenuDialog localDialog = new MenuDialog(MessageAdapter.this.activity);
			localDialog.setMenuTitle("文字");
			String str = "复制";
			String[] arrayOfString = new String[] { str };
			localDialog.setMenuItems(arrayOfString,
					new CopyClipboardDialogListener(this, paramView));
			localDialog.show();
			return true;
		}
	}

	

}
