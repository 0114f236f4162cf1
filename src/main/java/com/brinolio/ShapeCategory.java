/*
 * Mutable pair of category name and URL name. CategoriesParsingAsys fills one per JSON entry and
 * reads back only the URL name.
 */
package com.brinolio;

public class ShapeCategory {
	
	public String CategoryName;
	public String urlName;
	
	public String getCategoryName() {
		return CategoryName;
	}
	public String getUrlName() {
		return urlName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

}
