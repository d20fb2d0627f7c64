/*
 * Grid cell that inflates its own layout with a photo image and a check indicator, and implements
 * Checkable by swapping the indicator background between the on and normal drawables.
 */
package com.telnorel.smartcar.tool.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnorel.smartcar.R;

/**
 * 图片浏览和选择界面item视图
 * 
 */
public class PhotoGridItem extends RelativeLayout implements Checkable {

	private boolean checked;
	public ImageView image;
	public ImageView selectView;
	private Context context;

	public PhotoGridItem(Context context) {
		// Both shorter constructors end in the three-argument one, which inflates the layout with
		// this view as root, so image and selectView are set once construction returns.
		this(context, null);
	}

	public PhotoGridItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.photoalbum_gridview_item, this);
		image = (ImageView) this.findViewById(R.id.photo_img_view);
		selectView = (ImageView) this.findViewById(R.id.photo_select);
	}

	public void setImage(Bitmap b) {
		// image is null if the inflated layout has no view with that id.
		if (image != null) {
			image.setImageBitmap(b);
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean check) {
		// Stores the state and updates the drawable together, so isChecked and the indicator stay
		// in step.
		this.checked = check;
		selectView.setBackgroundResource(check ? R.drawable.cb_on : R.drawable.cb_normal);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

}
