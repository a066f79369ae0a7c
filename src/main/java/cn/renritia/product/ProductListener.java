package cn.renritia.product;

/**
 * onProductInfoLoaded fires once the main product is parsed. onRelatedSalesLoaded fires once
 * related sales are appended.
 */
public interface ProductListener extends DataListener {

	/**
	 * 
	 * Description: 通知监听器关联在售商品信息已加载.
	 * 
	 */
	void onRelatedSalesLoaded();
	
	
	/**
	 * 
	 * Description: 通知监听器商品信息已加载.
	 * 
	 */
	void onProductInfoLoaded();
}
