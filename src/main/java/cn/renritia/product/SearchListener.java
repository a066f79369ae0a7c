package cn.renritia.product;

/**
 * onSearchUpdated fires after a page that leaves results non-empty. The other paths call onError
 * instead.
 */
public interface SearchListener extends DataListener {

	/**
	 * 
	 * Description: 通知监听器搜索数据更新.
	 * 
	 */
	void onSearchUpdated();
}
