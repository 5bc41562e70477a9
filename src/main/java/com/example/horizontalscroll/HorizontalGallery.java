/*
 * Scrolls one row of adapter-built views horizontally and forwards taps on them to a single
 * listener. Construction creates the inner row, and setAdapter fills it. The listener is read at
 * click time, so it can be set before or after the adapter.
 */
package com.example.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalGallery extends HorizontalScrollView {

	Context context;
	LinearLayout layout;
	BaseAdapter adapter;
	OnCustomListener listener;

	public HorizontalGallery(Context context,final AttributeSet attrs,final int defStyle) { 
		super(context, attrs, defStyle); 
		viewCreate(context);
	}

	public HorizontalGallery(Context context, AttributeSet attrs) {
		super(context, attrs); 
		viewCreate(context);
	}
	
	public HorizontalGallery(Context context) {
		super(context); 
		viewCreate(context);
	}
	
	private void viewCreate(Context context){
		this.context = context;
		layout = new LinearLayout(context);
		addView(layout);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
	}
	
	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		View v;
		// Clearing first makes each call replace the items instead of appending to them.
		layout.removeAllViews();
		for(int i=0;i<this.adapter.getCount();i++){
			v = this.adapter.getView(i,null,layout);
			// The id doubles as the position passed to the listener, so the third item (index 2)
			// reports 2.
			v.setId(i);
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps made before a listener is set are dropped.
					if(listener != null){
						listener.onItemClick(HorizontalGallery.this, v, v.getId());
					}
				}
			});
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			pa.setMargins(5, 5, 5, 5);
			v.setLayoutParams(pa);
			layout.addView(v);
		}
	}
	
	public void setCustomClickListner(OnCustomListener listener){
		this.listener = listener;
	}
}
