/*
 * List of products supplied by a SearchManager. load runs once: it shows a spinner, inflates the
 * list, sets ProductItemClickListener for taps and RelatedScrollListener for paging, and registers
 * with dataSource. The manager then calls onSearchUpdated for each page of results, or onError.
 */
package cn.renritia.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.renritia.bookClient.LigActivity;
import cn.renritia.bookClient.R;
import cn.renritia.data.Product;
import cn.renritia.product.ProductDetailManager;
import cn.renritia.product.SearchListener;
import cn.renritia.product.SearchManager;

public final class RelatedProductView extends LinearLayout implements
		SearchListener, Loadable, Titled {
	private ListView listView;
	ProductDetailManager host;
	final LigActivity activity;
	SearchManager dataSource;
	/**
	 * Static, so one selected product is shared by every instance of this view.
	 */
	static Product selectedProduct = new Product();
	private boolean initialized = false;
	private ProductListAdapter adapter;
	ProductView productView;
	private ToastHelper toast;
	private LoadingIndicator loading;

	public RelatedProductView(LigActivity activity, SearchManager dataSource) {
		super(activity);
		this.setBackgroundColor(Color.WHITE);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.activity = activity;
		this.dataSource = dataSource;
		adapter = null;
	}

	@Override
	public final String getTitle() {
		return null;
	}

	@Override
	public final void onError(String error) {
		loading.hideProgress();
		// Only "no_result" shows the toast, but any error hides the spinner and goes back a
		// screen.
		if (error.equals("no_result")) {
			toast.setMessage(getResources().getString(
					R.string.product_no_author_list_proucts));
			toast.show();
		}
		activity.goBack();
	}

	@Override
	public final void onSearchUpdated() {
		loading.hideProgress();
		// The first result builds the adapter over dataSource.getResults(); later pages reuse that
		// adapter and only call notifyDataSetChanged, without reading getResults again.
		if (this.adapter == null) {
			adapter = new ProductListAdapter(this, getContext(),
					dataSource.getResults());
			listView.setAdapter(adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * loading and toast are null until this runs, so load() must come before dataSource
	 * reports. The listener is registered last for that reason.
	 */
	@Override
	public final void load() {
		if (!this.initialized) {
			loading = new LoadingIndicator(activity, null);
			loading.showProgress();
			this.setBackgroundColor(Color.WHITE);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			addView(inflater.inflate(R.layout.related_product_view, null));
			toast = new ToastHelper(activity);
			listView = (ListView) this.findViewById(R.id.author_listview);
			listView.setOnItemClickListener(new ProductItemClickListener(this));
			listView.setOnScrollListener(new RelatedScrollListener(this));
			this.dataSource.addListener(this);
			this.initialized = true;
		}
	}

	/**
	 * Lets callers tell whether load has run, and so whether loading and toast exist.
	 */
	public final boolean isInitialized() {
		return this.initialized;
	}
}
