/*
 * Pager adapter over a list of prebuilt views that it holds by reference. Each page's view is its
 * own page key: it is added to the pager when instantiated and removed when destroyed.
 */
package hsc.cellcom.com.cn;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter { 
	/**界面列表*/
	private List<View> views; 

	public MyPagerAdapter (List<View> views) { 
		this.views = views; 
	} 
	
	/**销毁position位置的界面*/
	public void destroyItem(View container, int position, Object object) { 
	    ((ViewPager) container).removeView(views.get(position)); 
	} 

	public void finishUpdate(View container) {} 

	/**获得当前界面数*/
	public int getCount() { 
	    return views.size(); 
	} 

	/**初始化position位置的界面*/
	public Object instantiateItem(View container, int position) { 
	    ((ViewPager) container).addView(views.get(position)); 
	    // Returning the view itself as the key is what lets isViewFromObject match pages by
	    // identity.
	    return views.get(position); 
	} 

	/**判断是否由对象生成界面*/
	public boolean isViewFromObject(View view, Object object) { 
	    return (view == object); 
	} 

	public void restoreState(Parcelable state, ClassLoader loader) {} 

	public Parcelable saveState() { 
	    // No state is saved, so restoreState has nothing to restore.
	    return null; 
	} 

	public void startUpdate(View container) {} 

}
