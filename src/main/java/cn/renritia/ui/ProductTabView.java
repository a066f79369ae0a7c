/*
 * Shows a product's name, author and one text panel switched by four tab buttons: introduction,
 * author abstract, recommendation and directory. load builds the layout once, copies the four
 * texts into tabContents and gives each button its index tag and a ProductTabClickListener, which
 * reads the parallel arrays below to restyle the buttons and swap the panel text. Later load calls
 * only refresh the name and author lines.
 */
package cn.renritia.ui;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renritia.bookClient.LigActivity;
import cn.renritia.bookClient.MyApplication;
import cn.renritia.bookClient.R;
import cn.renritia.data.Product;
import cn.renritia.image.ScreenUtil;

/**
 * shows the introduction, author, recommendation and directory of a product
 * in tabs
 */
public final class ProductTabView extends LinearLayout implements Loadable,
		Titled {
	private final LigActivity activity;
	private Product product;
	private View introView;
	TextView contentView;
	private TextView authorView;
	private LinearLayout introHeader;
	private TextView nameView;
	private boolean initialized = false;

	/**
	 * tabButtons, tabIds, pressedBackgrounds, defaultBackgrounds and tabContents are parallel
	 * arrays of four, indexed by the tab tag; the first and last tabs use end-cap backgrounds, and
	 * the middle two share a center one.
	 */
	Button[] tabButtons = new Button[4];
	int[] tabIds = new int[] { R.id.introduce_btn, R.id.author_btn,
			R.id.recommend_btn, R.id.directory_btn };
	int[] pressedBackgrounds = new int[] { R.drawable.product_left_press,
			R.drawable.product_center_press, R.drawable.product_center_press,
			R.drawable.product_right_press };
	int[] defaultBackgrounds = new int[] { R.drawable.product_left_default,
			R.drawable.product_center_default,
			R.drawable.product_center_default,
			R.drawable.product_right_default };
	String[] tabContents = new String[4];

	public ProductTabView(LigActivity activity, Product product) {
		super(activity);
		this.product = product;
		this.activity = activity;
		setBackgroundColor(Color.WHITE);
	}

	public final String getTitle() {
		return null;
	}

	/**
	 * Only the name and author shown by the next load pick up the new product; the panel text and
	 * tabContents keep the values from the first load.
	 */
	public final void setProduct(Product product) {
		this.product = product;
	}

	public final void load() {
		if (!initialized) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			introView = inflater.inflate(R.layout.product_introduce_view, null);
			int[] size = MyApplication.getInstance().getScreenSize();
			introHeader = (LinearLayout) introView
					.findViewById(R.id.introduce_header);
			// Header width is the second entry of the app's screen size array, and its height is
			// 26 dp converted to pixels.
			introHeader.setLayoutParams(new LinearLayout.LayoutParams(size[1],
					ScreenUtil.dpToPx(activity, 26.0F)));
			addView(introView);
			nameView = (TextView) introView.findViewById(R.id.product_name);
			authorView = (TextView) introView.findViewById(R.id.product_author);
			contentView = (TextView) introView.findViewById(R.id.content);
			// The introduction is shown first, matching tabContents[0].
			contentView.setText(Html.fromHtml(product.introduction));

			tabContents[0] = product.introduction;
			tabContents[1] = product.authorAbstract;
			tabContents[2] = product.recommend;
			tabContents[3] = product.contentDirectory;

			for (int j = 0; j < tabIds.length; j++) {
				tabButtons[j] = (Button) this.findViewById(tabIds[j]);
				tabButtons[j].setTag(Integer.valueOf(j));
				tabButtons[j].setOnClickListener(new ProductTabClickListener(
						this));
			}
			this.initialized = true;
		}
		nameView.setText(product.productName);
		authorView.setText(product.author);
	}
}
