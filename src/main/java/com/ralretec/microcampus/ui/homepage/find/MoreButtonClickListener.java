/*
 * Hides the "get more" button on tap, then asks the image adapter's listener for more items.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.ImageView;

class MoreButtonClickListener implements View.OnClickListener{
        private final ImageView view;
        final FindImageAdapter adapter;

        MoreButtonClickListener(FindImageAdapter adapter,ImageView view) {
            this.adapter = adapter;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
             view.setVisibility(View.GONE);
          // moreListener must first be set with setMoreClickInterface, because it is read here
          // without a null check.
          adapter.moreListener.getMore();
        }
    }
