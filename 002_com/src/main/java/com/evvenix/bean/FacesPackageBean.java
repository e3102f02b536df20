/*
 * Plain holder pairing a package name with its list of FaceBean entries; the name can be set but
 * not read back.
 */
package com.evvenix.bean;

import java.util.List;

/**
 * Configuration of one face package: its name and its emoji.
 */
public class FacesPackageBean {

	private String pkg_name;
	private List<FaceBean> faces;

	public void setPkg_name(String pkg_name) {
		this.pkg_name = pkg_name;
	}

	public List<FaceBean> getFaces() {
		return faces;
	}

	public void setFaces(List<FaceBean> faces) {
		this.faces = faces;
	}
}
