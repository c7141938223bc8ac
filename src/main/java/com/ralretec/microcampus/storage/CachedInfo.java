/*
 * Flattens a feed post and its author into one record of plain fields and string lists, and
 * converts between that record and the find-model types. Each static from* method walks its source
 * posts, builds a record with the no-argument constructor and fills it through setters, splitting
 * typed URL entries into image, thumbnail and video lists. toFindInfo goes the other way,
 * rebuilding URL entries and a user object from the flat fields. sqliteId and auditStatus are set
 * only through the longer constructor or their setters; none of the conversions reads or writes
 * them.
 */
package com.ralretec.microcampus.storage;

import com.ralretec.microcampus.ui.homepage.find.model.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabelGroup;
import com.ralretec.microcampus.ui.homepage.find.model.FindList;
import com.ralretec.microcampus.ui.homepage.find.model.FindPost;
import com.ralretec.microcampus.ui.homepage.find.model.FindTypeGroup;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import java.util.ArrayList;
import java.util.List;

public class CachedInfo {
	private String auditStatus;
	/**
	 * Boxed so it can stay null; the no-argument constructor and the shorter full constructor both
	 * leave it null until a setter or the longer constructor supplies it.
	 */
	private Long sqliteId;
	private long id;
	private String infoType;
	private String content;
	private int commentCount;
	private int praiseCount;
	private boolean praised;
	private boolean anonymous;
	private long createAt;
	private String isVerified;
	
	/**
	 * imageUrls and miniImageUrls are kept index-aligned by the conversions: entry i of each comes
	 * from the same image URL entry, and toFindInfo depends on that pairing.
	 */
	private List<String> imageUrls;
	private List<String> miniImageUrls;
	private List<String> videoUrls;
	
	private long userId;
	private String name;
	private String campusName;
	private String sex;
	private String avatarUrl;
	private boolean follow;
	private int userType;

	/**
	 * Starts as an empty list, but every conversion and both full constructors replace it with the
	 * source's list reference, which is null whenever the source's is.
	 */
	private List<FindLabel> labels = new ArrayList<FindLabel>();

	/**
	 * Gives the three URL lists empty instances so the from* methods can append to them directly;
	 * the other constructors do not, and store whatever lists are passed in, null included.
	 */
	public CachedInfo() {
		imageUrls = new ArrayList<String>();
		miniImageUrls = new ArrayList<String>();
		videoUrls =  new ArrayList<String>();
	}

	/**
	 * Assigns every field except sqliteId and auditStatus; the list arguments are kept as
	 * references, so later changes made by the caller to those lists show through this record.
	 */
	public CachedInfo(long id, String infoType, String content,
			int commentCount, int praiseCount, boolean praised,
			boolean anonymous, long createAt, List<String> imageUrls,
			List<String> miniImageUrls, List<String> videoUrls, long userId,
			String name, String campusName, String sex, String avatarUrl,
			boolean follow, int userType, List<FindLabel> labels, String isVerified) {
		super();
		this.id = id;
		this.infoType = infoType;
		this.content = content;
		this.commentCount = commentCount;
		this.praiseCount = praiseCount;
		this.praised = praised;
		this.anonymous = anonymous;
		this.createAt = createAt;
		this.imageUrls = imageUrls;
		this.miniImageUrls = miniImageUrls;
		this.videoUrls = videoUrls;
		this.userId = userId;
		this.name = name;
		this.campusName = campusName;
		this.sex = sex;
		this.avatarUrl = avatarUrl;
		this.follow = follow;
		this.userType = userType;
		this.labels = labels;
		this.isVerified = isVerified;
	}

	/**
	 * Delegates to the shorter constructor and then sets sqliteId, so the record carries both the
	 * id field and the sqliteId value.
	 */
	public CachedInfo(Long sqliteId, long id, String infoType, String content,
			int commentCount, int praiseCount, boolean praised,
			boolean anonymous, long createAt, List<String> imageUrls,
			List<String> miniImageUrls, List<String> videoUrls, long userId,
			String name, String campusName, String sex, String avatarUrl,
			boolean follow, int userType,List<FindLabel> labels,
			String isVerified) {
		this(id, infoType, content, commentCount, praiseCount, praised,
				anonymous, createAt, imageUrls, miniImageUrls, videoUrls,
				userId, name, campusName, sex, avatarUrl, follow, userType, labels, isVerified);
		this.sqliteId = sqliteId;
	}

	public Long getSqliteId() {
		return sqliteId;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public List<String> getMiniImageUrls() {
		return miniImageUrls;
	}

	public void setMiniImageUrls(List<String> miniImageUrls) {
		this.miniImageUrls = miniImageUrls;
	}

	public List<String> getVideoUrls() {
		return videoUrls;
	}

	public void setVideoUrls(List<String> videoUrls) {
		this.videoUrls = videoUrls;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public boolean isFollow() {
		return follow;
	}
	
	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	/**
	 * Builds one record per post in the group, all sharing the group's type as infoType; the
	 * result keeps the group's post order and is empty when the group has no posts.
	 */
	public static List<CachedInfo> fromInfoList(FindTypeGroup findTypeGroup) {
		List<FindInfo> findInfos;
		String type = findTypeGroup.getType();
		findInfos = findTypeGroup.getInfos();
		List<CachedInfo> cachedInfoList = new ArrayList<CachedInfo>();
		for(int i=0;i < findInfos.size();i++) {
			CachedInfo cachedInfo = new CachedInfo();
			FindInfo info = findInfos.get(i);
			cachedInfo.setId(info.getId());
			cachedInfo.setInfoType(type);
			cachedInfo.setContent(info.getContent());
			cachedInfo.setCommentCount(info.getCommentCount());
			cachedInfo.setPraiseCount(info.getPraiseCount());
			cachedInfo.setPraised(info.isPraised());
			cachedInfo.setAnonymous(info.isAnonymous());
			cachedInfo.setCreateAt(info.getCreateAt());
			cachedInfo.setLabels(info.getLabels());
			List<FindUrl> findUrls = info.getFindUrls();
			for(int j=0;j < findUrls.size();j++) {
				FindUrl findUrl = findUrls.get(j);
				// equals is called on the entry's type, so every entry needs a non-null type;
				// entries whose type is neither "image" nor "video" are dropped. Example: image(A,
				// thumb a), video(V), image(B, thumb b) gives imageUrls [A, B], miniImageUrls [a,
				// b] and videoUrls [V].
				if(findUrl.getType().equals("image")) {
					cachedInfo.getImageUrls().add(findUrl.getUrl());
					cachedInfo.getMiniImageUrls().add(findUrl.getMiniPicUrl());
				} else if(findUrl.getType().equals("video")) {
					cachedInfo.getVideoUrls().add(findUrl.getUrl());
				}
			}
			FindUser findUser = info.getUser();
			// With no author, the user fields keep their defaults: userId and userType 0, follow
			// false, and name, campus, sex, avatar and isVerified null.
			if(findUser != null) {
				cachedInfo.setUserId(findUser.getUserId());
				cachedInfo.setName(findUser.getName());
				cachedInfo.setCampusName(findUser.getCampusName());
				cachedInfo.setSex(findUser.getSex());
				cachedInfo.setAvatarUrl(findUser.getAvatarUrl());
				cachedInfo.setFollow(findUser.isFollow());
				cachedInfo.setUserType(findUser.getUserType());
				cachedInfo.setIsVerified(findUser.getIsVerified());
			}
			cachedInfoList.add(cachedInfo);
		}
		return cachedInfoList;
	}
	
	/**
	 * Same conversion as fromInfoList, taking the category string and the posts from a label group
	 * instead of a type group.
	 */
	public static List<CachedInfo> fromInfoSet(FindLabelGroup findLabelGroup) {
		List<FindInfo> findInfos;
		String type = findLabelGroup.getType();
		findInfos = findLabelGroup.getInfos();
		List<CachedInfo> cachedInfoList = new ArrayList<CachedInfo>();
		for(int i=0;i < findInfos.size();i++) {
			CachedInfo cachedInfo = new CachedInfo();
			FindInfo info = findInfos.get(i);
			cachedInfo.setId(info.getId());
			cachedInfo.setInfoType(type);
			cachedInfo.setContent(info.getContent());
			cachedInfo.setCommentCount(info.getCommentCount());
			cachedInfo.setPraiseCount(info.getPraiseCount());
			cachedInfo.setPraised(info.isPraised());
			cachedInfo.setAnonymous(info.isAnonymous());
			cachedInfo.setCreateAt(info.getCreateAt());
			cachedInfo.setLabels(info.getLabels());
			List<FindUrl> findUrls = info.getFindUrls();
			for(int j=0;j < findUrls.size();j++) {
				FindUrl findUrl = findUrls.get(j);
				if(findUrl.getType().equals("image")) {
					cachedInfo.getImageUrls().add(findUrl.getUrl());
					cachedInfo.getMiniImageUrls().add(findUrl.getMiniPicUrl());
				} else if(findUrl.getType().equals("video")) {
					cachedInfo.getVideoUrls().add(findUrl.getUrl());
				}
			}
			FindUser findUser = info.getUser();
			if(findUser != null) {
				cachedInfo.setUserId(findUser.getUserId());
				cachedInfo.setName(findUser.getName());
				cachedInfo.setCampusName(findUser.getCampusName());
				cachedInfo.setSex(findUser.getSex());
				cachedInfo.setAvatarUrl(findUser.getAvatarUrl());
				cachedInfo.setFollow(findUser.isFollow());
				cachedInfo.setUserType(findUser.getUserType());
				cachedInfo.setIsVerified(findUser.getIsVerified());
			}
			cachedInfoList.add(cachedInfo);
		}
		return cachedInfoList;
	}
	
	/**
	 * Builds records for posts that all belong to one given user: that user's fields are copied
	 * onto every record, and anonymous is forced true whatever the post holds.
	 */
	public static List<CachedInfo> fromAnonymousList(FindList findList, FindUser user) {
		List<FindPost> posts = findList.getList();
		List<CachedInfo> cachedInfoList = new ArrayList<CachedInfo>();
		for(int i=0;i < posts.size();i++) {
			CachedInfo cachedInfo = new CachedInfo();
			FindPost post = posts.get(i);
			cachedInfo.setId(post.getId());
			cachedInfo.setContent(post.getContent());
			cachedInfo.setCommentCount(post.getCommentCount());
			cachedInfo.setPraiseCount(post.getPraiseCount());
			cachedInfo.setPraised(post.isPraised());
			cachedInfo.setAnonymous(true);
			cachedInfo.setCreateAt(post.getCreateAt());
			// The post's own image lists are stored by reference, replacing the empty ones, so
			// they must already be index-aligned; videoUrls stays empty and infoType stays null
			// because the post supplies neither.
			cachedInfo.setMiniImageUrls(post.getMiniImgUrls());
			cachedInfo.setImageUrls(post.getImageUrls());
			cachedInfo.setLabels(post.getLabels());
			// A null user leaves every record with default user fields, as in fromInfoList.
			if(user != null) {
				cachedInfo.setUserId(user.getUserId());
				cachedInfo.setName(user.getName());
				cachedInfo.setCampusName(user.getCampusName());
				cachedInfo.setSex(user.getSex());
				cachedInfo.setAvatarUrl(user.getAvatarUrl());
				cachedInfo.setFollow(user.isFollow());
				cachedInfo.setUserType(user.getUserType());
				cachedInfo.setIsVerified(user.getIsVerified());
			}
			cachedInfoList.add(cachedInfo);
		}
		return cachedInfoList;
	}
	
	/**
	 * Rebuilds a FindInfo from the record; infoType, videoUrls, sqliteId and auditStatus are not
	 * carried over, so a round trip through fromFindInfo and back loses video entries.
	 */
	public static FindInfo toFindInfo(CachedInfo cachedInfo) {
		FindInfo findInfo = new FindInfo();
		findInfo.setId(cachedInfo.getId());
		findInfo.setContent(cachedInfo.getContent());
		findInfo.setCommentCount(cachedInfo.getCommentCount());
		findInfo.setPraiseCount(cachedInfo.getPraiseCount());
		findInfo.setPraised(cachedInfo.isPraised());
		findInfo.setAnonymous(cachedInfo.isAnonymous());
		findInfo.setCreateAt(cachedInfo.getCreateAt());
		List<String> imageUrls = cachedInfo.getImageUrls();
		List<String> miniImageUrls = cachedInfo.getMiniImageUrls();
		// Pairs imageUrls[j] with miniImageUrls[j]; miniImageUrls must hold at least as many
		// entries as imageUrls, or get throws IndexOutOfBoundsException. Example: imageUrls [A, B]
		// with miniImageUrls [a] fails at j = 1.
		for(int j=0;j < imageUrls.size();j++) {
			FindUrl findUrl = new FindUrl();
			findUrl.setUrl(imageUrls.get(j));
			findUrl.setMiniPicUrl(miniImageUrls.get(j));
			findUrl.setType("image");
			// Appends to the list that getFindUrls returns on the new FindInfo, so this relies on
			// that list being non-null right after construction.
			findInfo.getFindUrls().add(findUrl);
		}
		// A FindUser is always attached, even when the record had no author, in which case it
		// carries the default values.
		FindUser findUser = new FindUser();
		findUser.setUserId(cachedInfo.getUserId());
		findUser.setName(cachedInfo.getName());
		findUser.setCampusName(cachedInfo.getCampusName());
		findUser.setSex(cachedInfo.getSex());
		findUser.setAvatarUrl(cachedInfo.getAvatarUrl());
		findUser.setFollow(cachedInfo.isFollow());
		findUser.setUserType(cachedInfo.getUserType());
		findUser.setIsVerified(cachedInfo.getIsVerified());
		findInfo.setUser(findUser);
		findInfo.setLabels(cachedInfo.getLabels());
		return findInfo;
	}
	
	/**
	 * Converts a single post with the same URL splitting and null-author handling as fromInfoList,
	 * but with no group to take a category from.
	 */
	public static CachedInfo fromFindInfo(FindInfo findInfo) {
		CachedInfo cachedInfo = new CachedInfo();
		cachedInfo.setId(findInfo.getId());
		cachedInfo.setInfoType("");  // 单条帖子没有类别
		cachedInfo.setContent(findInfo.getContent());
		cachedInfo.setCommentCount(findInfo.getCommentCount());
		cachedInfo.setPraiseCount(findInfo.getPraiseCount());
		cachedInfo.setPraised(findInfo.isPraised());
		cachedInfo.setAnonymous(findInfo.isAnonymous());
		cachedInfo.setCreateAt(findInfo.getCreateAt());
		cachedInfo.setLabels(findInfo.getLabels());
		List<FindUrl> findUrls = findInfo.getFindUrls();
		for(int j=0;j < findUrls.size();j++) {
			FindUrl findUrl = findUrls.get(j);
			if(findUrl.getType().equals("image")) {
				cachedInfo.getImageUrls().add(findUrl.getUrl());
				cachedInfo.getMiniImageUrls().add(findUrl.getMiniPicUrl());
			} else if(findUrl.getType().equals("video")) {
				cachedInfo.getVideoUrls().add(findUrl.getUrl());
			}
		}
		FindUser findUser = findInfo.getUser();
		if(findUser != null) {
			cachedInfo.setUserId(findUser.getUserId());
			cachedInfo.setName(findUser.getName());
			cachedInfo.setCampusName(findUser.getCampusName());
			cachedInfo.setSex(findUser.getSex());
			cachedInfo.setAvatarUrl(findUser.getAvatarUrl());
			cachedInfo.setFollow(findUser.isFollow());
			cachedInfo.setUserType(findUser.getUserType());
			cachedInfo.setIsVerified(findUser.getIsVerified());
		}
		return cachedInfo;
	}

	public List<FindLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<FindLabel> labels) {
		this.labels = labels;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}
	
	
}
