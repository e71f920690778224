/*
 * Gson model for the home info API response, whose data object holds free and paid recommendation
 * lists, pickup, top and bottom banners, and a before list, each mapped by its SerializedName key.
 * Gson fills the fields by reflection and they are read through getters. Some getters convert raw
 * strings: a banner's type becomes an enum, FreeApplication flags become booleans, and its image
 * URL is moved to https. Banner.where carries no SerializedName and can also be set by callers.
 */
package com.galratix.asdk.core.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ホーム情報取得APIのレスポンスで使用されるエンティティクラス
 */
public class GetHomeInfoEntity extends ApiResult {

	/**
	 * Null when the response has no data key.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {

		/**
		 * Besides its list, the free recommendation carries a key application and a key visual
		 * image URL.
		 */
		@SerializedName("recommended_free")
		private FreeRecommended freeRecommended;
		@SerializedName("recommended")
		private Recommended recommended;
		@SerializedName("pickup_banners")
		private List<Banner> pickupBanners;
		@SerializedName("before")
		private ArrayList<Before> before;
		@SerializedName("top_banners")
		private List<TopBanner> topBanners;
		@SerializedName("bottom_banners")
		private List<Banner> bottomBanners;

		public FreeRecommended getFreeRecommended() {
			return freeRecommended;
		}

		public Recommended getRecommended() {
			return recommended;
		}

		public List<Banner> getPickupBanners() {
			return pickupBanners;
		}

		public ArrayList<Before> getBefore() {
			return before;
		}

		public List<TopBanner> getTopBanners() {
			return topBanners;
		}

		public List<Banner> getBottomBanners() {
			return bottomBanners;
		}
	}

	public class Recommended {

		@SerializedName("list")
		private List<Application> list;

		public List<Application> getList() {
			return list;
		}
	}

	public class FreeRecommended {

		@SerializedName("list")
		private List<FreeApplication> list;
		@SerializedName("key_visual_url")
		private String keyVisualUrl;
		@SerializedName("key_app")
		private FreeApplication keyApplication;

		public FreeApplication getKeyApplication() {
			return keyApplication;
		}

		public String getKeyVisualUrl() {
			return keyVisualUrl;
		}

		public List<FreeApplication> getList() {
			return list;
		}
	}

	/**
	 * Static, unlike the other nested types, so it can be created without a GetHomeInfoEntity
	 * instance; pickup and bottom banners share this type.
	 */
	public static class Banner {

		public static enum Type {

			URL,
			APP,
			MAKER,
			GENRE,
			AUTHOR,
			SERIES,
			FREEAPP,
			FREEAPP_MAKER
		}

		@SerializedName("id")
		private String id;
		@SerializedName("image_url")
		private String imageUrl;
		/**
		 * Raw type string as received; getType maps it to the enum.
		 */
		@SerializedName("type")
		private String type;
		@SerializedName("word")
		private String word;
		/**
		 * Without a SerializedName, Gson uses the field name itself; setWhere lets callers assign
		 * it after parsing.
		 */
		private int where;

		public String getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		/**
		 * Case-sensitive match on the raw string, where "keyword" maps to GENRE; any other value,
		 * or a missing type, returns null.
		 */
		public Type getType() {
			if ("url".equals(type)) {
				return Type.URL;
			} else if("app".equals(type)){
				return Type.APP;
			} else if("maker".equals(type)){
				return Type.MAKER;
			} else if("keyword".equals(type)){
				return Type.GENRE;
			} else if("author".equals(type)){
				return Type.AUTHOR;
			} else if("series".equals(type)){
				return Type.SERIES;
			} else if("freeapp".equals(type)){
				return Type.FREEAPP;
			} else if("freeapp_maker".equals(type)){
				return Type.FREEAPP_MAKER;
			}
			return null;
		}

		public int getWhere() {
			return where;
		}

		public String getWord() {
			return word;
		}

		public void setWhere(int where) {
			this.where = where;
		}
	}

	public class Before implements Serializable {

		/**
		 * serial version
		 */
		private static final long serialVersionUID = 2009207818653962679L;

		@SerializedName("title")
		private String title;
		@SerializedName("description")
		private String description;
		@SerializedName("link")
		private String link;
		@SerializedName("ico")
		private String ico;
		@SerializedName("image_url")
		private String imageUrl;
		/**
		 * Kept as the raw string; no getter converts it.
		 */
		@SerializedName("top_disp")
		private String topDisp;
		@SerializedName("app_id")
		private String appId;

		public String getAppId() {
			return appId;
		}
		public String getDescription() {
			return description;
		}
		public String getIco() {
			return ico;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public String getLink() {
			return link;
		}
		public String getTitle() {
			return title;
		}
		public String getTopDisp() {
			return topDisp;
		}
	}

	public class TopBanner implements Serializable {

		/**
		 * serial version
		 */
		private static final long serialVersionUID = 4103457633194088532L;

		@SerializedName("image_url")
		private String imageUrl;
		@SerializedName("thumbnail_url")
		private String thumbnailUrl;
		@SerializedName("url")
		private String url;
		@SerializedName("app_id")
		private String appId;

		public String getAppId() {
			return appId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * 無料ゲーム推薦リスト.
	 */
	public class FreeApplication {

		@SerializedName("app_id")
		private String appId;
		@SerializedName("app_type")
		private String appType;
		@SerializedName("is_new")
		private String isNew;
		@SerializedName("image_url")
		private String imageUrl;
		@SerializedName("title")
		private String title;

		public String getAppId() {
			return appId;
		}

		public String getImageUrl() {
			if (imageUrl == null) return null;
			if (!imageUrl.startsWith("https") && imageUrl.startsWith("http")) {
				imageUrl = imageUrl.replaceFirst("http", "https");
			}
			return imageUrl;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * for android native application
		 */
		public boolean isAndroidApp() {
			// True only for the raw app_type "0"; any other value, including null, gives false.
			return "0".equals(appType);
		}

		/**
		 * for browser game
		 */
		public boolean isBrowserGame() {
			// True only for "1"; a value that is neither "0" nor "1" makes both this and
			// isAndroidApp false.
			return "1".equals(appType);
		}

		/**
		 * 新着かどうか.
		 */
		public boolean isNew() {
			// Only the string "1" counts as new; "0", other values or a missing field give false.
			return "1".equals(isNew);
		}
	}

	/**
	 * おすすめリスト.
	 */
	public class Application {

		@SerializedName("content_id")
		private String contentId;
		@SerializedName("image_url")
		private String imageUrl;
		/**
		 * Kept as the raw string from the response, with no numeric parsing.
		 */
		@SerializedName("price")
		private String price;
		@SerializedName("title")
		private String title;

		public String getContentId() {
			return contentId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getPrice() {
			return price;
		}

		public String getTitle() {
			return title;
		}
	}
}
