/*
 * Models a cooking ingredient and turns server JSON arrays into Ingredients objects, each able to
 * hold a list of Brand entries. Three static parsers read different shapes of the record:
 * getIngredientInfo reads only the first element, getIngredientsInfo builds a light list for
 * paging, and getDetailIngredientsInfo fills every detail field plus a four-entry label array.
 * They read keys with getString and getInt, so any missing key throws JSONException and ends that
 * whole parse.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ingredients implements Serializable {
	private String id;
	private String name;
	private String image;
	private String englishName;
	private String imageFilename;
	private String leftVideoName;
	private String rightVideoName;
	private String materialVideoQx;
	private String materialVideoDg;
	private List<Brand> brandli;
	private String hot;
	private String taste;
	private String cookery;
	
	/**
	 * getDetailIngredientsInfo fills this with the values of keys t1 to t4, in that order, and the
	 * other parsers leave it null. The getter returns this same array, so changes made by a caller
	 * show up here.
	 */
	private String ingredients_btn[];//食材操作
	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getCookery() {
		return cookery;
	}

	public void setCookery(String cookery) {
		this.cookery = cookery;
	}

	public String[] getIngredients_btn() {
		return ingredients_btn;
	}

	public void setIngredients_btn(String[] ingredients) {
		this.ingredients_btn = ingredients;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getImageFilename() {
		return imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public String getLeftVideoName() {
		return leftVideoName;
	}

	public void setLeftVideoName(String leftVideoName) {
		this.leftVideoName = leftVideoName;
	}

	public String getRightVideoName() {
		return rightVideoName;
	}

	public void setRightVideoName(String rightVideoName) {
		this.rightVideoName = rightVideoName;
	}

	public String getMaterialVideoQx() {
		return materialVideoQx;
	}

	public void setMaterialVideoQx(String materialVideoQx) {
		this.materialVideoQx = materialVideoQx;
	}

	public String getMaterialVideoDg() {
		return materialVideoDg;
	}

	public void setMaterialVideoDg(String materialVideoDg) {
		this.materialVideoDg = materialVideoDg;
	}

	public List<Brand> getBrandli() {
		return brandli;
	}

	public void setBrandli(List<Brand> brandli) {
		this.brandli = brandli;
	}

	public static class Brand implements Serializable{
		private String id;
		private String brandName;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getBrandName() {
			return brandName;
		}
		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}
		
		/**
		 * breedId is stored as the id and name as brandName. If either key is missing,
		 * JSONException is thrown.
		 */
		public static Brand getBrand(JSONObject json) throws JSONException{
			Brand brand =new Brand();
			brand.setId(json.getString("breedId"));
			brand.setBrandName(json.getString("name"));
			return brand;
		}
		
	}
	
	/**
	 * Only index 0 is read, so an empty array makes getJSONObject throw. Here image comes from
	 * imagePath, and leftVideoName is filled from the key enjoyVideoName.
	 */
	public static Ingredients getIngredientInfo(JSONArray json) throws Exception {
		JSONObject jsObj = json.getJSONObject(0);
		Ingredients ingredients=new Ingredients();
		// materialId is read as a number and turned into text, so 42 becomes "42".
		ingredients.setId(jsObj.getInt("materialId")+"");
		ingredients.setName(jsObj.getString("name"));
		ingredients.setImage(jsObj.getString("imagePath"));
		ingredients.setLeftVideoName(jsObj.getString("enjoyVideoName"));
		return ingredients;

	}
	//获取食材分页的信息
	public static ArrayList<Ingredients> getIngredientsInfo(JSONArray json) throws Exception {
		ArrayList<Ingredients> ingredientsList=new ArrayList<Ingredients>();
		Ingredients ingredients;
		for(int i=0;i<json.length();i++){
			JSONObject jsonObj=json.getJSONObject(i);
			ingredients=new Ingredients();
			ingredients.setId(jsonObj.getInt("materialId")+"");
			ingredients.setName(jsonObj.getString("name"));
			// In this paging form the image field takes imageFilename, not imagePath.
			ingredients.setImage(jsonObj.getString("imageFilename"));
			ingredientsList.add(ingredients);
		}
		return ingredientsList;

	}
	
//获取食材详细
	public static ArrayList<Ingredients> getDetailIngredientsInfo(JSONArray json) throws Exception {
		ArrayList<Ingredients> ingredientsList=new ArrayList<Ingredients>();
		Ingredients ingredients;
		for(int i=0;i<json.length();i++){
			// A new array is made for each element, so no two ingredients share label arrays.
			String[] ingredients_Btn=new String[4];
			JSONObject jsObj = json.getJSONObject(i);
			ingredients=new Ingredients();
			ingredients.setId(jsObj.getInt("materialId")+"");
			ingredients.setName(jsObj.getString("name"));
			ingredients.setEnglishName(jsObj.getString("englishName"));
			// imagePath is stored in the imageFilename field here, not in image.
			ingredients.setImageFilename(jsObj.getString("imagePath"));
			ingredients.setLeftVideoName(jsObj.getString("leftVideoName"));
			ingredients.setRightVideoName(jsObj.getString("rightVideoName"));
			ingredients.setMaterialVideoQx(jsObj.getString("materialVideoQx"));
			ingredients.setMaterialVideoDg(jsObj.getString("materialVideoDg"));
			// k runs from 1 to 4, so keys t1 to t4 land at indexes 0 to 3. For example, t3 goes to
			// ingredients_Btn[2].
			for(int k=1;k<=ingredients_Btn.length;k++){
				ingredients_Btn[k-1] = jsObj.getString("t"+k);
			}
			ingredients.setHot(jsObj.getString("hot"));
			ingredients.setTaste(jsObj.getString("taste"));
			ingredients.setCookery(jsObj.getString("cookery"));
			ingredients.setIngredients_btn(ingredients_Btn);
			
			ingredientsList.add(ingredients);
		}
		return ingredientsList;
	}

}
