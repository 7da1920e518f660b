/*
 * A padded, centred container that inflates a layout holding a "use wallpaper" image and keeps a
 * selected value together with the useWallpaperOn flag. setSelectedValue stores the value, shows
 * or hides the image and resets the flag and image to off, and isWallpaperChosen reports the flag
 * only while the image is visible. onTouch swaps pressed and normal backgrounds and turns a
 * release near the image into a click on it.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.tool.ResourceUtil;

public class InternalWPView extends LinearLayout implements View.OnTouchListener {
	
	/**
	 * getSelectedValue reports "-1" while this is null.
	 */
	private String selectedValue;
    ImageView useWallpaperImage;
    private View contentView;
    
    public InternalWPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useWallpaperOn = false;
        this.setPadding(5, 5, 5, 5);
        setOnTouchListener(this);
        createdAt = System.currentTimeMillis();
        this.setBackgroundResource(ResourceUtil.getDrawableId(this.getContext(),
				"button_3_bg"));
		this.setGravity(Gravity.CENTER);
		contentView = LayoutInflater.from(getContext())
				.inflate(
						ResourceUtil.getLayoutId(getContext(),
								"layout_apply_screen"), null);
		useWallpaperImage = (ImageView) contentView
				.findViewById(ResourceUtil.getViewId(getContext(),
						"apply_screen_image_use_wallpaper"));
		// Clicks on the image, direct or forwarded by onTouch, go to UseWallpaperClickListener
		// with this view.
		useWallpaperImage.setOnClickListener(new UseWallpaperClickListener(this));
		addView(contentView);
    }
    
    /**
     * Rounds to the nearest pixel: at density 1.5, 40 dp gives 60.5, truncated to 60, and 20 dp
     * gives 30.
     */
    private int dpToPx(float dp)
    {
        return (int)(getContext().getResources().getDisplayMetrics().density * dp + 0.5F);
    }
    
    public final void setSelectedValue(boolean isUseWallpaper, String value)
    {
        selectedValue = value;
        if(isUseWallpaper)
        	useWallpaperImage.setVisibility(VISIBLE);
        else
        	useWallpaperImage.setVisibility(GONE);
        // Each new value starts with the wallpaper option off and the off image shown.
        useWallpaperOn = false;
        useWallpaperImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "radio_button_2_off"));
    }

    public final boolean isWallpaperChosen()
    {
        // A hidden image never counts as chosen, even with the flag set.
        return useWallpaperOn && useWallpaperImage.getVisibility() == VISIBLE;
    }

    public final String getSelectedValue()
    {
        if(selectedValue == null)
        {
            return "-1";
        } else
        {
            return selectedValue;
        }
    }
    
    long createdAt;
    /**
     * Read by isWallpaperChosen; the constructor and setSelectedValue set it false.
     */
    boolean useWallpaperOn;

	public boolean onTouch(View v, MotionEvent event) {
		// With the image gone the touch is not handled here.
		if (this.useWallpaperImage.getVisibility() != View.GONE) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.setBackgroundResource(ResourceUtil
						.getDrawableId(getContext(), "button_3_bg_pressed"));
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.setBackgroundResource(ResourceUtil
						.getDrawableId(getContext(), "button_3_bg_normal"));
				// Treat a release near the image as a click on it
				int location[] = new int[2];
				useWallpaperImage.getLocationOnScreen(location);
				// The hit area starts 40 dp left of the image, clamped at 0, and reaches 20 dp
				// past its right edge; both sides are screen X.
				int minX = location[0] > dpToPx(40.0F) ? (location[0] - dpToPx(40F))
						: 0;
				// At density 2 with the image at screen x 300 and 60 pixels wide, minX is 220 and
				// the right bound 400, so a release at raw x between them clicks; an image at x 50
				// gets minX 0.
				if (event.getRawX() < location[0]
						+ useWallpaperImage.getWidth()
						+ dpToPx(20F) && event.getRawX() > minX) {
					useWallpaperImage.performClick();
					// Returning true keeps the container's own onTouchEvent from also handling
					// this release.
					return true;
				}
			}
		}
		return false;
	}

}
