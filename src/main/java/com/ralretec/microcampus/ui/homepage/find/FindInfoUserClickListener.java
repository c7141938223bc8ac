/*
 * Opens PersonalHomePageActivity for the user behind an info-center event when their avatar is
 * tapped, passing the profile fields as intent extras.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindEvent;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class FindInfoUserClickListener implements View.OnClickListener{
        private final FindEvent item;
        final FindInfoCenterAdapter adapter;

        FindInfoUserClickListener(FindInfoCenterAdapter adapter,FindEvent item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
                FindUser findUser = item.getUser();
			// Anonymous events and users whose type is not 0 are ignored.
			if(!item.isAnonymous()&&(findUser.getUserType() == 0)){
				Intent intent = new Intent(adapter.context,PersonalHomePageActivity.class);
				// The extras use plain string keys, so the receiving activity has to read exactly
				// these names.
				intent.putExtra("userId", findUser.getUserId());// 发布人Id
				intent.putExtra("name", findUser.getName());// 发布人名称
				intent.putExtra("campusName", findUser.getCampusName());// 大学
				intent.putExtra("sex", findUser.getSex());// 性别
				intent.putExtra("avatarUrl", findUser.getAvatarUrl());// 发布人头像
				intent.putExtra("isFollow", findUser.isFollow());// 是否已关注
				intent.putExtra("userType", findUser.getUserType());// 用户类型
				intent.putExtra("isVerify", findUser.getIsVerified());//是否加V标志
				adapter.context.startActivity(intent);
			}

        }
    }
