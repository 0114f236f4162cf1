/*
 * Key names that CategoriesParsingAsys looks up in the category JSON response.
 */
package com.brinolio;

public class ConstantUtils {
	
	public static final String CATEGORIES = "categories";
	public static final String CATEGORY_NAME = "name";
	public static final String URLNAMETHUMBLR = "url";
	public static final String apiKey_Name = "api_key";
}
