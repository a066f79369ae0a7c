/*
 * A listener for comment loads, adding onCommentsChanged to the error callback.
 */
package cn.renritia.product;

public interface CommentListener extends DataListener {

	/**
	 * 
	 * Description: 通知监听器评论信息已加载.
	 * 
	 */
	void onCommentsChanged();
}
