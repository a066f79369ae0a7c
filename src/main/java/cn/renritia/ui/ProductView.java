/*
 * Product detail screen. load runs once: it shows a spinner, inflates the layout, wires the
 * favorite button, cover images and section clicks, then registers with detailManager. The manager
 * calls back onProductInfoLoaded to fill in the text and add the main product's price row,
 * onRelatedSalesLoaded to add other sellers' rows, or onError. Each price row is tagged with its
 * Product and handled by PriceClickListener, which checks loaded and reaches showShopping, where
 * the shopping page is cached per URL.
 */
package cn.renritia.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renritia.bookClient.LigActivity;
import cn.renritia.bookClient.MyApplication;
import cn.renritia.bookClient.R;
import cn.renritia.data.FavoriteDbHelper;
import cn.renritia.data.Product;
import cn.renritia.image.ImageUrls;
import cn.renritia.product.CommentManager;
import cn.renritia.product.ProductDetailManager;
import cn.renritia.product.ProductListener;
import cn.renritia.product.SearchManager;

import com.github.ignition.core.widgets.RemoteImageStepView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * display selected product
 */
public final class ProductView extends LinearLayout implements ProductListener,
		Loadable, Titled {
	final LigActivity activity;
	/**
	 * currentUrl and shoppingView form a one-entry cache used by showShopping.
	 */
	private String currentUrl;
	Product product;
	private List priceList;
	private TextView nameText;
	private TextView authorText;
	private TextView isbnText;
	/**
	 * Always two decimals with at least one integer digit: 12.5 prints as 12.50, and 0.5 as 0.50.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private ShoppingView shoppingView;
	private TextView salePriceText;
	private LinearLayout priceView;
	private TextView eventContentText;
	private TextView recommendText;
	private TextView commentCountText;
	private LinearLayout recommendView;
	private LinearLayout commentView;
	private LinearLayout scanView;
	private TextView scanRuleText;
	private TextView scanContentText;
	private LinearLayout productLayout;
	private LinearLayout eventView;
	private RemoteImageStepView coverImage;
	private RemoteImageStepView bigCoverImage;
	private View productView;
	private LinearLayout introduceView;
	private LinearLayout authorView;
	private boolean initialized = false;
	private LoadingIndicator loadingIndicator;
	ToastHelper toast;
	RecommendDetailView detailPanel = null;
	AlertDialog bigImageDialog;
	View bigImageView;
	CommentView listPager;
	/**
	 * True only between onProductInfoLoaded and the next onError. PriceClickListener ignores taps
	 * while it is false.
	 */
	boolean loaded = false;

	Button favButton;
	FavoriteDbHelper favorites;
	SearchManager authorSearch;
	CommentManager commentManager;
	RelatedProductView relatedView;
	ProductTabView tabView;
	ProductDetailManager detailManager;

	public ProductView(LigActivity activity, ProductDetailManager detailManager) {
		super(activity);
		this.activity = activity;
		this.detailManager = detailManager;
		this.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Builds one tappable seller row and appends it to priceView. The Product tag is what
	 * PriceClickListener later reads, so every row must carry one.
	 */
	private void addPriceRow(Product product) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		RelativeLayout priceItem = (RelativeLayout) (inflater.inflate(
				R.layout.price_list_item, null));
		priceItem.setTag(product);
		priceItem.setOnClickListener(new PriceClickListener(this));
		TextView sourceName = (TextView) priceItem
				.findViewById(R.id.price_source_name);
		TextView priceInfo = (TextView) priceItem.findViewById(R.id.price_info);
		TextView salePrice = (TextView) priceItem
				.findViewById(R.id.price_sale_price);
		sourceName.setText(product.sourceName);
		priceInfo.setText(product.sourceFree);
		// Example: salePrice 25 and discount 8.5 give the symbol + "25.00" + the currency + "
		// (8.5折)", with the symbol and currency taken from string resources.
		salePrice.setText(getResources().getString(R.string.currency_symbol)
				+ priceFormat.format(product.salePrice)
				+ getResources().getString(R.string.currency) + " "
				+ "(" + product.discount + "折)");
		// Same test as PriceClickListener, so the coupon icon appears exactly on the rows whose
		// tap opens the coupon dialog.
		if (!product.couponNumber.equals("")
				|| !product.couponPassword.equals("")) {
			ImageView couponImage = (ImageView) priceItem
					.findViewById(R.id.price_coupon);
			couponImage.setVisibility(View.VISIBLE);
		}
		priceView.addView(priceItem);
	}

	/**
	 * Uses the product_details string when the manager's tag is null or empty.
	 */
	public final String getTitle() {
		String title = detailManager.getProductTag();
		boolean empty = (title == null || title.length() == 0);
		if (empty) {
			title = getResources().getString(R.string.product_details);
		}
		return title;
	}

	public final void onError(String error) {
		this.loaded = false;
		// Hides the spinner started in load before showing the no-data toast.
		loadingIndicator.hideProgress();
		toast.setMessage(getResources()
				.getString(R.string.product_no_data));
		toast.show();
	}

	/**
	 * Index 0 is skipped, because onProductInfoLoaded adds the main product's row. Lists of zero or
	 * one entry add nothing. Each call appends rows, since priceView is never cleared.
	 */
	public final void onRelatedSalesLoaded() {
		this.priceList = detailManager.getRelatedProducts();
		for (int i = 1; i < priceList.size(); i++) {
			Product price = (Product) priceList.get(i);
			this.addPriceRow(price);
		}
	}

	public final void showShopping(String url) {
		// A new ShoppingView is made when none exists or the URL differs; the same URL reuses the
		// old one, keeping its loaded page and back history. Either way it is pushed onto the
		// activity again.
		if (this.currentUrl == null || !this.currentUrl.equals(url)
				|| this.shoppingView == null) {
			this.currentUrl = url;
			this.shoppingView = new ShoppingView(this.activity, this.currentUrl);
		}
		activity.pushView(this.shoppingView);
	}

	/**
	 * One-time setup. The spinner shown here is hidden by onError or onProductInfoLoaded.
	 */
	public final void load() {
		if (!this.initialized) {
			// No handler is passed; the spinner's two-minute timer creates its own Handler.
			loadingIndicator = new LoadingIndicator(activity, null);
			loadingIndicator.showProgress();
			// This early product is used for the favorite check and the image URLs;
			// onProductInfoLoaded re-reads it for the text.
			product = detailManager.getProduct();

			LayoutInflater inflater = LayoutInflater.from(getContext());
			productView = inflater.inflate(R.layout.product_view, null);
			int[] size = MyApplication.getInstance().getScreenSize();
			this.productLayout = (LinearLayout) productView
					.findViewById(R.id.product);
			this.productLayout.setLayoutParams(new LinearLayout.LayoutParams(
					size[1], ViewGroup.LayoutParams.FILL_PARENT));
			this.introduceView = (LinearLayout) productView
					.findViewById(R.id.introduce_view);
			this.authorView = (LinearLayout) productView
					.findViewById(R.id.author_view);
			this.favButton = (Button) productView.findViewById(R.id.fav_btn);
			this.priceView = (LinearLayout) productView
					.findViewById(R.id.price_view);
			this.commentView = (LinearLayout) productView
					.findViewById(R.id.comment_view);
			this.recommendView = (LinearLayout) productView
					.findViewById(R.id.recommend_view);
			this.eventView = (LinearLayout) productView
					.findViewById(R.id.event_view);
			this.scanView = (LinearLayout) productView
					.findViewById(R.id.scan_view);

			this.favorites = new FavoriteDbHelper(this.activity);
			// If already saved, the button shows the saved label and is made unclickable with no
			// listener attached; otherwise FavoriteClickListener is set.
			if (favorites.isFavorite(product.pid)) {
				favButton.setText("已收藏");
				favButton.setClickable(false);
			} else {
				this.favButton.setOnClickListener(new FavoriteClickListener(
						this));
			}

			this.coverImage = (RemoteImageStepView) productView
					.findViewById(R.id.product_image);
			// Cover URL for the "middle" size. reset clears the view before any load, and nothing
			// is loaded when the builder returns null.
			String middleUrl = ImageUrls.buildImageUrl(product.pid, "middle",
					"jpg");
			this.coverImage.setTag(middleUrl);
			coverImage.reset();
			if (middleUrl != null) {
				this.coverImage.setImageUrl(middleUrl);
				this.coverImage.loadImage();
			}

			// The large cover is built and starts loading now, though it is reached through
			// bigImageDialog; tapping the small cover uses ShowDialogClickListener, and tapping
			// the large one uses HideDialogClickListener.
			bigImageView = LayoutInflater.from(getContext()).inflate(
					R.layout.product_big_image, null);
			bigCoverImage = (RemoteImageStepView) bigImageView
					.findViewById(R.id.product_big_image);
			String bigUrl = ImageUrls.buildImageUrl(product.pid, "big", "jpg");
			bigCoverImage.setTag(bigUrl);
			bigCoverImage.reset();
			if (bigUrl != null) {
				bigCoverImage.setImageUrl(bigUrl);
				bigCoverImage.loadImage();
			}

			bigImageDialog = new AlertDialog.Builder(this.activity).create();

			this.commentView.setOnClickListener(new ShowCommentClickListener(
					this));
			this.coverImage.setOnClickListener(new ShowDialogClickListener(this));
			this.bigCoverImage
					.setOnClickListener(new HideDialogClickListener(this));
			this.recommendView
					.setOnClickListener(new ShowRecommendClickListener(this));
			this.introduceView
					.setOnClickListener(new ShowIntroduceClickListener(this));
			// toast must exist before addListener below, because onError uses it.
			this.toast = new ToastHelper(this.activity);
			this.authorView.setOnClickListener(new ShowAuthorClickListener(this));

			this.addView(productView);
			// The manager's listener is registered last, so callbacks find all views and
			// loadingIndicator already set.
			this.detailManager.addListener(this);
			this.initialized = true;
		}
	}

	/**
	 * Re-reads the product from detailManager before filling in details. Optional sections are only made
	 * visible here and never hidden again.
	 */
	public final void onProductInfoLoaded() {
		this.loaded = true;
		loadingIndicator.hideProgress();
		product = detailManager.getProduct();

		// The views are looked up again on every call from productView, which is inflated in load,
		// so load must have run first.
		this.nameText = (TextView) productView.findViewById(R.id.product_name);
		this.authorText = (TextView) productView
				.findViewById(R.id.product_author);
		this.isbnText = (TextView) productView.findViewById(R.id.product_isbn);
		this.recommendText = (TextView) productView
				.findViewById(R.id.recommend_content);
		this.commentCountText = (TextView) this.productView
				.findViewById(R.id.comment_count);
		this.salePriceText = (TextView) productView
				.findViewById(R.id.product_sale_price);
		this.nameText.setText(product.productName);
		this.authorText.setText(product.author);
		// The ISBN and market price lines prepend their labels from string resources; the market
		// price goes through priceFormat, so 30 becomes 30.00.
		this.isbnText.setText(getResources().getString(R.string.product_isbn)
				+ product.isbn);
		this.salePriceText.setText(getResources().getString(
				R.string.product_sale_price)
				+ getResources().getString(R.string.currency_symbol)
				+ this.priceFormat.format(product.productMarketPrice)
				+ getResources().getString(R.string.currency));
		// The reward section appears only when hasReward is set; isReward additionally draws its
		// text in a fixed color.
		if (product.hasReward) {
			this.scanView.setVisibility(View.VISIBLE);
			this.scanContentText = (TextView) this.productView
					.findViewById(R.id.scan_content);
			this.scanRuleText = (TextView) this.productView
					.findViewById(R.id.scan_rule);
			if (product.isReward) {
				scanContentText.setTextColor(0xFFB7211C);
			}
			scanContentText.setText(product.rewardText);
			scanRuleText.setText(product.rewardRule);
		}
		// The recommendation and event texts are HTML; an empty string keeps the section hidden.
		if (!product.recommend.equals("")) {
			this.recommendView.setVisibility(View.VISIBLE);
			this.recommendText.setText(Html.fromHtml(product.recommend));
		}
		if (!product.activity.equals("")) {
			this.eventView.setVisibility(View.VISIBLE);
			this.eventContentText = (TextView) this.productView
					.findViewById(R.id.event_content);
			this.eventContentText.setText(Html.fromHtml(product.activity));
		}
		// Example: 12 reviews give the comment-count label followed by "(12)"; with zero the
		// section stays hidden.
		if (product.reviewsCount > 0) {
			this.commentView.setVisibility(View.VISIBLE);
			this.commentCountText.setText(getResources().getString(
					R.string.product_comment_count)
					+ "(" + product.reviewsCount + ")");
		}
		// The main product's own price row is added here. onRelatedSalesLoaded adds the others starting
		// from index 1.
		this.addPriceRow(product);
	}

}
