/*
 * Shows a logo animation as a splash screen, and when it ends, starts MyHero and closes itself.
 * While visible, it forwards pause and resume to the SDK object from CrashApplication.
 */
package com.xx.SDK;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.downjoy.R;
import com.hc.huntDL.CrashApplication;
import com.hc.huntDL.MyHero;

public class WelcomeActivity extends BaseActivity {
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		intent = new Intent(this, MyHero.class);

		Animation animation = AnimationUtils.loadAnimation(this,
				R.layout.logo_anim);
		ImageView imageView = findViewById(R.id.image_logo);
		imageView.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from MyHero does not
				// return here.
				finish();
			}
		});

	}

	@Override
	protected void onPause() {
		// Skips the SDK call when CrashApplication holds no instance, avoiding a null dereference.
		if (CrashApplication.getSDKInstance() != null) {
			CrashApplication.getSDKInstance().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (CrashApplication.getSDKInstance() != null) {
			// The SDK receives this activity as its context on resume.
			CrashApplication.getSDKInstance().resume(this);
		}
		super.onResume();
	}
}
