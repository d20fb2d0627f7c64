package hsc.cellcom.com.cn;

/**
 * 回调接口
 *
 */
public abstract class RequestCallback {
	
	/**
	 * 请求开始
	 */
	public void onStart()
	{
		
	}
	
	/**
	 * 下载中
	 * @param currnetPos
	 * @param total
	 */
	public void onLoading(long currnetPos, long total)
	{
		
	}
	
	/**
	 * 请求失败
	 */
	public void onFailure(Throwable t, String s)
	{
		
	}
	
	/**
	 * 正常返回
	 */
	public void onResponse()
	{
		
	}
}
