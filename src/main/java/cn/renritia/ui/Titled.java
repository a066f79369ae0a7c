package cn.renritia.ui;

/**
 * a view that has a title
 */
public interface Titled {

	/**
	 * get title of the view
	 * 
	 * @return the view title, or null
	 */
	public String getTitle();
}
