package cn.renritia.data;

import java.io.Serializable;

/**
 * One product search's parameters, passed to the result screen in a Bundle.
 */
public final class SearchParams implements Serializable {
	public int page = 1;
	public int pageSize = 10;
	public String searchKey = "";
	public String searchType = "";
	public String version = "v1";
	public String indexTag = "books";
	public String attr1 = "";
	public String value1 = "";
	public String attr2 = "";
	public String value2 = "";
	public String attr3 = "";
	public String value3 = "";
}
