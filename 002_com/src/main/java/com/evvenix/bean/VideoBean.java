/*
 * Plain video item holding five strings with accessors; it is serializable through BaseBean.
 */
package com.evvenix.bean;

/**
 * A video item: id, cover, source page url and how its stream address is parsed from the source.
 */
public class VideoBean extends BaseBean {

	/**
	 * This id field and its accessors override BaseBean's getId and setId, so the id lives here
	 * and BaseBean's own id field stays unset.
	 */
	private String id;
	private String title;
	private String image_url;
	private String source_url;
	private String parse_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getParse_type() {
		return parse_type;
	}

	public void setParse_type(String parse_type) {
		this.parse_type = parse_type;
	}
}
