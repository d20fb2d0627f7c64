/*
 * Looks up resource ids by name and type with Resources.getIdentifier in the application's own
 * package, through one shared instance made on first use.
 */
package hsc.cellcom.com.cn;

import android.content.Context;

/**
 * 按名称查找资源 id（SDK 不依赖应用的 R 类）
 */
public class ResourceFinder {
	private static ResourceFinder instance;
	private final Context context;

	private ResourceFinder(Context context) {
		// Only the application context is kept, so the process-wide instance does not hold on to
		// whichever Activity asked first.
		this.context = context.getApplicationContext();
	}

	public static synchronized ResourceFinder getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceFinder(context);
		}
		return instance;
	}

	public int getId(String name) {
		return find(name, "id");
	}

	public int getLayoutId(String name) {
		return find(name, "layout");
	}

	public int getDrawableId(String name) {
		return find(name, "drawable");
	}

	private int find(String name, String type) {
		// getIdentifier gives 0 when no resource has that name and type, so a misspelt name yields
		// 0 rather than an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
