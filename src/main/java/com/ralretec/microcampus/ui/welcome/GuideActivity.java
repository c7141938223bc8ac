/*
 * Shows the first-run guide as six pages in a ViewPager. Five pages are plain layouts. The sixth
 * holds a logo, an image, welcome text and a start button, which appear with slide-in animations
 * while that page is selected and are hidden on every other page. The start button is handled by
 * GuideStartClickListener, and onDestroy detaches the pages and drops the page list.
 */
package com.ralretec.microcampus.ui.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private TextView welcomeText;
	private ImageView imageView, logoImage;
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private List<View> guidePages;
	private LayoutInflater inflater;
	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.guide);

		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		inflater = LayoutInflater.from(this);

		// List order is swipe order, and the page listener treats the last entry as the one with
		// the start controls, so any new plain page must be added before it.
		guidePages = new ArrayList<View>();
		guidePages.add(inflater.inflate(R.layout.guide_zero, null));
		guidePages.add(inflater.inflate(R.layout.guide_one, null));
		guidePages.add(inflater.inflate(R.layout.guide_two, null));
		guidePages.add(inflater.inflate(R.layout.guide_three, null));
		guidePages.add(inflater.inflate(R.layout.guide_four, null));

		// The last page is kept in a local so its controls can be looked up inside it.
		View view = View.inflate(this, R.layout.guide_five, null);

		guidePages.add(view);

		pagerAdapter = new GuidePagerAdapter(this, guidePages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		// These lookups go through the last page's view, since it is not attached to the
		// activity's content view at this point and the activity's findViewById would not find
		// them.
		startButton = (Button) view.findViewById(R.id.welcome_button);
		logoImage = (ImageView) view.findViewById(R.id.welcome_logo);
		imageView = (ImageView) view.findViewById(R.id.welcome_image);
		welcomeText = (TextView) view.findViewById(R.id.welcome_text);
		startButton.setOnClickListener(new GuideStartClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Detaches all pages from the pager before the list of page views is emptied and released.
		viewPager.removeAllViews();
		guidePages.clear();
		guidePages = null;

		super.onDestroy();
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// With six pages only index 5 shows the controls; for example, selecting index 4 takes
			// the else branch and hides them.
			if (arg0 == guidePages.size() - 1) {
				startButton.setVisibility(View.VISIBLE);
				logoImage.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				welcomeText.setVisibility(View.VISIBLE);

				// aniUp is shared by the logo, image and text so the three move together, while
				// the button uses its own bottom-in animation.
				Animation aniUp = AnimationUtils.loadAnimation(
						GuideActivity.this, R.anim.welcome_top_in);
				Animation aniDown = AnimationUtils.loadAnimation(
						GuideActivity.this, R.anim.welcome_bottom_in);

				logoImage.startAnimation(aniUp);
				imageView.startAnimation(aniUp);
				welcomeText.startAnimation(aniUp);
				startButton.startAnimation(aniDown);
			} else {
				// Leaving the last page hides the controls again, so the animations replay each
				// time that page is selected.
				startButton.setVisibility(View.INVISIBLE);
				logoImage.setVisibility(View.INVISIBLE);
				imageView.setVisibility(View.INVISIBLE);
				welcomeText.setVisibility(View.INVISIBLE);
			}
		}
	}

}
