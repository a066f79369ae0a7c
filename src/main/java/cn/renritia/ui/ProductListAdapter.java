package cn.renritia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renritia.bookClient.R;
import cn.renritia.data.Product;
import cn.renritia.image.ImageUrls;

import com.github.ignition.core.widgets.RemoteImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
 * Adapter for Related Product
 */
public final class ProductListAdapter extends BaseAdapter {
	final RelatedProductView host;
    private int offset = 0;
    // The list entries
    private ArrayList items = null;
    // The inflater to use when we need to create views
    private LayoutInflater inflater;

    /**
     * Takes a Context, which is used to create the inflater for the list
     * items, and an optional List of initial data to pop the list with
     */
    public ProductListAdapter(RelatedProductView host, Context con, ArrayList list) {
    	this.host=host;
        this.inflater = LayoutInflater.from(con);
        this.items = (null == list) ? new ArrayList() : list;
    }

    // return item count
    // if there are more pages, one extra row is added for the "more" button
    public final int getCount() {
        return (this.host.dataSource.getPageNumber() < this.host.dataSource.getPageCount()) ? ((this.items.size() == 0) ? 1
                : this.items.size() + 1)
                : ((this.items.size() == 0) ? 1 : this.items.size());
    }

    /**
     * Safe access to items (Product) of list
     */
    public final Object getItem(int position) {
        return (null != this.items && this.items.size() > position) ? this.items.get(position) : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    // get view for product List
    public final View getView(int position, View convertView, ViewGroup parent) {
        View mainview = convertView;
        ProductViewHolder holder = convertView != null ? (ProductViewHolder) convertView.getTag()
                : null;
        // whether the view need extend the button. just compare the count is
        // more than init count or not.
        if (this.items.size() > 0 && position >= this.items.size()
        		&&host.dataSource.getPageNumber()<host.dataSource.getPageCount()) {
            mainview = inflater.inflate(R.layout.blank, null);
            TextView notes = (TextView) mainview.findViewById(R.id.blank_nodata);
            notes.setText(new StringBuilder(
                    this.host.getResources().getString(
                            R.string.moreData))
                            .append(
                                    "("
                                            + (this.host.dataSource.getTotalHits() - this.host.dataSource.getPageNumber()
                                            		* this.host.dataSource.getPageSize())
                                            + "+)").toString());
            notes.setOnClickListener(new SoftListHandler(this));
        } else {
            if (holder == null) {
                holder = new ProductViewHolder();
                mainview = inflater.inflate(R.layout.product_list_item, null);
                // count is extend the list or not.
                if (null == this.items || this.items.size() == 0
                        || this.items.size() - 1 < position) { // assert the
                    // list is not
                    // empty
                    return mainview;
                }
                // set image and text to empty
                int count = 1;
                holder.images = new RemoteImageView[count];
                holder.images[0] = (RemoteImageView) mainview
                        .findViewById(R.id.product_imageview);

                int textCount = 4;
                holder.texts = new TextView[textCount];
                holder.texts[0] = (TextView) mainview
                        .findViewById(R.id.product_name);
                holder.texts[1] = (TextView) mainview
                        .findViewById(R.id.author);
                holder.texts[2] = (TextView) mainview
                        .findViewById(R.id.source_name);
                holder.texts[3] = (TextView) mainview
                        .findViewById(R.id.sale_price);
                mainview.setTag(holder);
            }
            try {
                // Bind the data efficiently with the holder
                Product product = (Product) this.items.get(position);
                // use small image
                String strImage = ImageUrls.buildImageUrl(product.pid,
                        "small", "jpg");
                holder.images[0].setTag(strImage);
                holder.images[0].reset();
                if (null != strImage) {
                    holder.images[0].setImageUrl(strImage);
                    holder.images[0].loadImage();
                }
                holder.texts[0].setText(product.productName);
                holder.texts[1].setText(product.author);
                holder.texts[2].setText(product.sourceName);
                // reset the price
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.texts[3].setText(new StringBuilder(
                        this.host.getResources().getString(
                                R.string.currency_symbol)).append(
                        df.format(product.salePrice / 100f))
                        .append(
                                this.host.getResources().getString(
                                        R.string.currency))
                        .toString());

            } catch (Exception e) {
                // Ignore binding errors.
                e.printStackTrace();
            }
        }
        return mainview;
    }

}
