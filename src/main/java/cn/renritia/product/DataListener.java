package cn.renritia.product;

/**
 * Base of the product listeners. onError receives failure reasons, such as no_result or no_data.
 */
public interface DataListener {

    /**
     * 
     * Description: 用于告知监听器出现错误及出错原因.
     * @param reason
     */
    void onError(String reason);
}
