/*
 * Handles a tap on a comment or praise row by reading the adapter's list at the stored position
 * and handing that item to the detail activity.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;

class CommentPraiseClickListener implements View.OnClickListener{
        private final int position;
        final CommentPraiseAdapter adapter;

        CommentPraiseClickListener(CommentPraiseAdapter adapter,int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The adapter's context is cast to FindInfoCenterDetailActivity, so this listener
            // works only when the adapter was built with that activity.
            FindInfoCenterDetailActivity context = (FindInfoCenterDetailActivity) adapter.context;
    		// The list is chosen from the activity's request type, not the adapter's own type
    		// field. The two must agree, or the position indexes the wrong list.
    		if(context.getRequestType() == 0){
    			FindComment item = adapter.comments.get(position);
    			context.showCommentDialog(item);
    		}else{//点赞
    			FindPraise item = adapter.praises.get(position);
    			// Tapping an anonymous praise does nothing.
    			if(!item.isAnonymous()){
    				context.startPersonalHome(item.getFindUser());
    			}
    		}

        }
    }
