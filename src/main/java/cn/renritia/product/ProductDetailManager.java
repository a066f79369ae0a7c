package cn.renritia.product;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

import cn.renritia.data.Product;
import cn.renritia.net.AccountApi;

/**
 * Description: the manger for product detail info and related products on sale.
 */
public final class ProductDetailManager {
    
    /** The product tag. */
    private String productTag;
    
    /** 产品数据广播到的监听器. */
    Vector listeners;
    
    /** The product. */
    Product product;
    
    /** The related products. */
    List relatedProducts;
    
    /** The product info callback. */
    private com.loopj.android.http.AsyncHttpResponseHandler productInfoCallback;
    
    /** The related callback. */
    com.loopj.android.http.AsyncHttpResponseHandler relatedCallback;

    /**
     * The no-arg constructor.
     */
    public ProductDetailManager() {
        // All three constructors build the same listener list, related list and callbacks. They
        // differ only in how product is set.
        listeners = new Vector();
        relatedProducts = new ArrayList();
        productInfoCallback = new ProductInfoCallback(this);
        relatedCallback = new RelatedSalesCallback(this);
        product = new Product();
    }

    /**
     * The constructor with product as input parameter.
     * 
     * @param productParam
     *        the product is used to compose query
     */
    public ProductDetailManager(Product productParam) {
        listeners = new Vector();
        relatedProducts = new ArrayList();
        productInfoCallback = new ProductInfoCallback(this);
        relatedCallback = new RelatedSalesCallback(this);
        product = productParam;
    }

    /**
     * Construct a product detail manager with the 商品Id(pid).
     * 
     * @param pid
     *        商品Id(pid)
     */
    public ProductDetailManager(String pid) {
        listeners = new Vector();
        relatedProducts = new ArrayList();
        productInfoCallback = new ProductInfoCallback(this);
        relatedCallback = new RelatedSalesCallback(this);
        // Only pid is set. The request in addListener fills in the rest.
        product = new Product();
        product.pid = pid;
    }

    /**
     * 
     * Description: 用于告知监听器出现错误及出错原因.
     * 
     * @param productDetailManager the manager whose listeners are notified
     * @param s the error reason
     */
    static void notifyError(ProductDetailManager productDetailManager,
            String s) {
        // Every listener must be a ProductListener, or this cast throws.
        for (int i = 0; i < productDetailManager.listeners.size(); i++)
            ((ProductListener) productDetailManager.listeners.elementAt(i))
                    .onError(s);
    }

    /**
     * 
     * Description: 通知监听器关联在售商品信息已加载.
     */
    final void notifyRelatedSalesLoaded() {
        for (int i = 0; i < listeners.size(); i++)
            ((ProductListener) listeners.elementAt(i)).onRelatedSalesLoaded();
    }

    /**
     * 
     * Description: 通知监听器商品信息已加载.
     */
    final void notifyProductInfoLoaded() {
        // Called by ProductInfoCallback once the main product is parsed, and before related prices
        // are requested.
        for (int i = 0; i < listeners.size(); i++)
            ((ProductListener) listeners.elementAt(i)).onProductInfoLoaded();
    }

    /**
     * Get the product tag.
     * 
     * @return the product tag
     */
    public final String getProductTag() {
        return productTag;
    }

    /**
     * 
     * Description: 添加监听器；添加第一个监听器时，立即通知之或请求商品信息.
     * 
     * @param productListener
     *        the productListener
     */
    public final void addListener(ProductListener productListener) {
        // A duplicate listener is ignored.
        if (!listeners.contains(productListener)) {
            listeners.addElement(productListener);
            // Only the first listener triggers a load. Later listeners get only the notifications
            // that follow.
            if (1 == listeners.size()) {
                // When hasReward is set, both notifications fire at once and no request is sent.
                if (product.hasReward) {
                    notifyProductInfoLoaded();
                    notifyRelatedSalesLoaded();
                } else {
                    ArrayList parameters = new ArrayList(1);
                    parameters.add(new BasicNameValuePair("pid", "" + product.pid));
                    // 启动网络请求，获取商品信息
                    AccountApi.sendRequest("product/productInfo", "getProductInfo",
                            AccountApi.METHOD_GET, parameters, productInfoCallback);
                }
            }
        }
    }

    /**
     * Sets the related products.
     * 
     * @param products
     *        the new related products
     */
    public final void setRelatedProducts(List products) {
        relatedProducts = products;
    }

    /**
     * 
     * Description: 获取加载回来的商品信息.
     * 
     * @return 商品
     */
    public final Product getProduct() {
        return product;
    }

    /**
     * Gets the related products.
     * 
     * @return the related products
     */
    public final List getRelatedProducts() {
        return relatedProducts;
    }
}
