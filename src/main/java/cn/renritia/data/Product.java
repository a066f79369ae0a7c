/*
 * Serializable product record, built either empty or from a product JSON object. The JSON
 * constructor copies fields in a fixed order inside one try. A missing required key stops the
 * filling at that point and leaves the later fields at their defaults, and construction still
 * succeeds. Prices arrive in hundredths and are divided by 100.
 */
package cn.renritia.data;

import java.io.Serializable;

import org.json.JSONObject;

public final class Product implements Serializable {
	private String publisher = "";
	private String reserved1 = "";
	private String reserved2 = "";
	private String reserved3 = "";
	public String activity = "";
	public String author = "";
	public String authorAbstract = "";
	public String contentDirectory = "";
	public String couponNumber = "";
	public String couponPassword = "";
	public String cpsWap = "";
	private String cpsWeb = "";
	public float discount = 0.0F;
	public String instructions = "";
	public String introduction = "";
	public String isbn = "";
	public boolean isReward = false;
	public String pid = "";
	public float productMarketPrice = 0.0F;
	public String productName = "";
	public int reviewsCount = 0;
	public String recommend = "";
	public boolean hasReward = false;
	public String remark = "";
	public String rewardRule = "";
	public String rewardText = "";
	public float salePrice = 0.0F;
	public String sourceFree = "";
	public String sourceName = "";

	public Product() {
	}

	public Product(JSONObject productJSON, boolean withReward,
			JSONObject rewardJSON) {
		try {
			// A null rewardJSON here throws into the outer catch, leaving every field except
			// hasReward at its default.
			if (withReward) {
				this.hasReward = true;
				this.rewardText = rewardJSON.getString("text");
				this.isReward = rewardJSON.getBoolean("isReward");
				this.rewardRule = rewardJSON.getString("rule");
			}
			this.pid = productJSON.getString("pid");
			this.productName = productJSON.getString("productName");
			this.sourceName = productJSON.getString("sourceName");
			this.sourceFree = productJSON.getString("source_free");
			try {
				// Falls back to "price" when salePrice is missing or unparseable; for example
				// "2590" becomes 25.9.
				this.salePrice = (1.0F * Float.parseFloat(productJSON
						.getString("salePrice")) / 100.0F);
			} catch (Exception e) {
				this.salePrice = (1.0F * Float.parseFloat(productJSON
						.getString("price")) / 100.0F);
			}
			this.productMarketPrice = (1.0F * Float.parseFloat(productJSON
					.getString("productMarketPrice")) / 100.0F);
			try {
				this.discount = Float
						.parseFloat(productJSON.getString("discount"));
			} catch (Exception e) {
				// Without a discount key, the discount is derived as a ratio, e.g. 25.9 / 37.0 =
				// 0.7. A zero market price gives Infinity, or NaN when the sale price is also
				// zero.
				this.discount = (this.salePrice / this.productMarketPrice);
			}
			this.cpsWap = productJSON.getString("cps_wap");
			this.cpsWeb = productJSON.getString("cps_web");
			this.author = productJSON.getString("author");
			this.isbn = productJSON.getString("isbn");
			this.recommend = productJSON.getString("recommend");
			// publisher and activity are optional, but if publisher is missing, activity is not
			// read either.
			try {
				this.publisher = productJSON.getString("publisher");
				this.activity = productJSON.getString("activity");
			} catch (Exception e) {
			}
			// The coupon is optional; a partial coupon keeps the fields read before the missing
			// one.
			try {
				JSONObject couponJSON = productJSON
						.getJSONObject("coupon");
				this.couponNumber = couponJSON
						.getString("couponNumber");
				this.couponPassword = couponJSON
						.getString("couponPassWord");
				this.instructions = couponJSON
						.getString("instructions");
			} catch (Exception e) {
			}
			this.introduction = productJSON.getString("introduction");
			this.authorAbstract = productJSON
					.getString("authorAbstruct");
			this.contentDirectory = productJSON
					.getString("contentDirectory");
			this.reviewsCount = productJSON.getInt("reviewsCount");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
