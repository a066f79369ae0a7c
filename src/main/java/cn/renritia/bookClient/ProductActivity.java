/*
 * Shows one product's detail page as the root view of a LigActivity, built from intent extras each
 * time the activity starts.
 */
package cn.renritia.bookClient;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.renritia.data.Product;
import cn.renritia.product.ProductDetailManager;
import cn.renritia.ui.ProductView;

public class ProductActivity extends LigActivity
{
	private Product product;
	private List products = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	 @Override
	    protected void onPause() {
	        super.onPause();
	        com.b.a.l.b(this);   	
	        }
	    @Override
	    protected void onResume() {
	        super.onResume();
	        com.b.a.l.a(this);
	    }
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// This runs in onStart, so every return to the activity rebuilds the root view, which
		// discards any views pushed on top of it.
		Bundle extra = getIntent().getExtras();
		this.product = (Product)extra.getSerializable("product");
		this.products = (List)extra.getSerializable("products");
		ProductDetailManager manager = null;
		if(this.product != null)
		{
			manager = new ProductDetailManager(product);
			if(products!=null&& products.size()>0)
			{
				manager.setRelatedProducts(products);
			}
		}
		else
		{
			String pid = extra.getString("pid");
			// Without a product object, only a product id of exactly 32 characters is accepted;
			// any other id, or none, ends in finish.
			if(pid != null&& pid.length() == 32)
			{
				manager = new ProductDetailManager(pid);
			}
		}
		if(manager != null)
		{
			ProductView pv = new ProductView(this,manager);
			super.setRootView(pv);
		}
		else
		{
			this.finish();
		}
	}
}
